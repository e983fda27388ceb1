/*
 * Datastore entity of kind jwts holding a token signing secret and a token lifetime in
 * milliseconds, keyed by a Long id.
 */
package com.brirovo.sharedresources.entities.jwt;

import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;

@Entity(name = "jwts")
@Data
@NoArgsConstructor
public class Jwts {
    @Id
    private Long id;
    private String jwtSecret;
    private Integer jwtExpirationInMs;
}
