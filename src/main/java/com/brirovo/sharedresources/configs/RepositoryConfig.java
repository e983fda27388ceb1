/*
 * Makes Spring components and Datastore repository interfaces under the repositories package
 * injectable wherever this class is imported.
 */
package com.brirovo.sharedresources.configs;

import com.google.cloud.spring.data.datastore.repository.config.EnableDatastoreRepositories;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Package scanning covers subpackages, including game and gamemembership.
 */
@Configuration
@ComponentScan(basePackages = {"com.brirovo.sharedresources.repositories"})
@EnableDatastoreRepositories(basePackages = "com.brirovo.sharedresources.repositories")
public class RepositoryConfig {
}
