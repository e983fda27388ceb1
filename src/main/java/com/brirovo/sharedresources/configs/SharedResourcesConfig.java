/*
 * Spring configuration that registers beans found in the shared repositories and auth packages
 * through component scanning.
 */
package com.brirovo.sharedresources.configs;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The class body is empty, so every bean it adds comes from the two scanned packages.
 */
@Configuration
@ComponentScan(basePackages = {
        "com.brirovo.sharedresources.repositories",
        "com.brirovo.sharedresources.auth",
})
public class SharedResourcesConfig {
}
