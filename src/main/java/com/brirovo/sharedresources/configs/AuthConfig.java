/*
 * Spring configuration that imports the Datastore repository setup, scans the auth package for
 * components, and builds a UserAuthDetailsService from the injected UserRepository.
 */
package com.brirovo.sharedresources.configs;

import com.brirovo.sharedresources.auth.services.UserAuthDetailsService;
import com.brirovo.sharedresources.repositories.UserRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ComponentScan(basePackages = "com.brirovo.sharedresources.auth")
@Import(RepositoryConfig.class)
public class AuthConfig {

    @Autowired
    private UserRepository userRepository;

    @Bean
    public UserAuthDetailsService userAuthDetailsService() {
        // The repository field is injected before this factory method runs, so the service gets
        // the bean registered through RepositoryConfig.
        return new UserAuthDetailsService(userRepository);
    }
}
