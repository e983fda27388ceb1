/*
 * Datastore kind "users": a Long key plus username, email and password, which the sign-in lookup
 * reads by username.
 */
package com.brirovo.sharedresources.entities;

import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;

@Entity(name = "users")
@Data
@NoArgsConstructor
public class User {
    @Id
    private Long id;
    private String username;
    private String email;
    private String password;
}
