/*
 * Spring configuration that registers every component found under this package and all of its
 * subpackages.
 */
package com.brirovo.sharedresources;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = "com.brirovo.sharedresources")
public class SharedResourcesConfig {
}
