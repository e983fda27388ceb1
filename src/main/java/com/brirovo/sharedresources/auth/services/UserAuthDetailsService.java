/*
 * Adapts stored users to Spring Security's sign-in: a username is looked up through
 * UserRepository, and its username and stored password are wrapped in Spring's own User with no
 * authorities.
 */
package com.brirovo.sharedresources.auth.services;

import com.brirovo.sharedresources.entities.User;
import com.brirovo.sharedresources.repositories.UserRepository;

import java.util.Collections;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Loads sign-in details from the stored users. AuthConfig defines the one bean of it.
 */
public class UserAuthDetailsService implements UserDetailsService {
    private final UserRepository userRepository;

    public UserAuthDetailsService(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        // No match becomes UsernameNotFoundException naming the username, which Spring Security
        // treats as a failed sign-in.
        User user = userRepository.findByUsername(username)
                .orElseThrow(() -> new UsernameNotFoundException("User not found: " + username));
        // Fully qualified because the entity User is imported under the same simple name.
        return new org.springframework.security.core.userdetails.User(user.getUsername(), user.getPassword(),
                Collections.emptyList());
    }
}
