package com.brirovo.sharedresources.repositories;

import com.brirovo.sharedresources.entities.GroupMembership;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import java.util.List;
import java.util.Optional;

/**
 * Spring Data derives each query from the method name; member and group are Long ids, not
 * entities.
 */
public interface GroupMembershipRepository extends DatastoreRepository<GroupMembership, Long> {

    // Find a GroupMembership by member and group
    Optional<GroupMembership> findByMemberAndGroup(Long member, Long group);

    // Find all GroupMemberships for a specific member
    List<GroupMembership> findByMember(Long member);

    // Find all GroupMemberships for a specific Group (group)
    List<GroupMembership> findByGroup(Long group);

    // Check if a GroupMembership exists by member and group
    Boolean existsByMemberAndGroup(Long member, Long group);

    // Count GroupMemberships by group
    int countGroupMembershipByGroup(Long group);

    // Delete all GroupMemberships by group
    void deleteAllByGroup(Long group);

    // Delete a GroupMembership by member and group
    void deleteByMemberAndGroup(Long member, Long group);

}
