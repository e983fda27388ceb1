/*
 * Datastore access for users by Long id, with lookups by username and email and an existence check
 * for each.
 */
package com.brirovo.sharedresources.repositories;

import com.brirovo.sharedresources.entities.User;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends DatastoreRepository<User, Long> {
    Optional<User> findByUsername(String username);
    /**
     * Returns a list, so several users sharing an email all come back; it is empty when none
     * match.
     */
    List<User> findByEmail(String email);
    Boolean existsByUsername(String username);
    Boolean existsByEmail(String email);
}
