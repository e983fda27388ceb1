/*
 * Datastore kind "stories" holding nothing but a Long key, with Lombok accessors and equality.
 */
package com.brirovo.sharedresources.entities;

import com.google.cloud.spring.data.datastore.core.mapping.Entity;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;

@Entity(name = "stories")
@Data
@NoArgsConstructor
public class Story {
    @Id
    private Long id;
}
