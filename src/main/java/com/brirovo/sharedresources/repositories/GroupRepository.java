/*
 * Datastore queries for groups, keyed by Long id, that look a group up by name, by manager id, or
 * by whether a password is set.
 */
package com.brirovo.sharedresources.repositories;

import com.brirovo.sharedresources.entities.Group;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;
import com.google.cloud.spring.data.datastore.repository.query.Query;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface GroupRepository extends DatastoreRepository<Group, Long> {
    Optional<Group> findByGroupName(String groupName);
    List<Group> findGroupsByGroupManager(Long groupManager);
    Boolean existsByGroupName(String groupName);

    /**
     * Uses an explicit GQL query instead of a name-derived one; the other finders here build their
     * queries from their method names.
     */
    @Query("SELECT * FROM groups WHERE password != null")
    List<Group> findByPasswordIsNotNull();

    // Method to find records where password is null
    List<Group> findByPasswordIsNull();
}
