/*
 * Stories get only the inherited Datastore CRUD and paging operations, keyed by Long id, with no
 * custom queries.
 */
package com.brirovo.sharedresources.repositories;

import com.brirovo.sharedresources.entities.Story;
import com.google.cloud.spring.data.datastore.repository.DatastoreRepository;

import org.springframework.stereotype.Repository;

@Repository
public interface StoryRepository extends DatastoreRepository<Story, Long> {
}
