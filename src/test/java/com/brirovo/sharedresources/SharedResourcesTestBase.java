/*
 * Supplies the Spring context for integration tests: a minimal Boot application that imports
 * SharedResourcesConfig, with project, Datastore host and entity API URL properties taken from
 * stubs opened once when this class loads.
 */
package com.brirovo.sharedresources;

import com.brirovo.sharedresources.stubs.DatastoreStub;
import com.brirovo.sharedresources.stubs.EntityApiStub;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Starts an application that imports SharedResourcesConfig, as a service does, pointed at the
 * Datastore and entity API stand-ins. Every test class shares the one context.
 */
@SpringBootTest(classes = SharedResourcesTestBase.Application.class)
public abstract class SharedResourcesTestBase {
    static final DatastoreStub DATASTORE;
    static final EntityApiStub ENTITY_API;

    static {
        // Static initializers cannot throw checked exceptions, so an IOException from opening a
        // stub is rethrown unchecked and fails class loading.
        try {
            DATASTORE = new DatastoreStub();
            ENTITY_API = new EntityApiStub();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * The host and URL are given as suppliers, read when the context is built, after the stubs
     * above exist.
     */
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        registry.add("spring.cloud.gcp.project-id", () -> "test-project");
        registry.add("spring.cloud.gcp.datastore.project-id", () -> "test-project");
        registry.add("spring.cloud.gcp.datastore.host", DATASTORE::getHost);
        registry.add("entityApiUrl", ENTITY_API::getUrl);
    }

    /**
     * Auto-configuration plus the import is the whole application; no beans of its own are
     * declared.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(SharedResourcesConfig.class)
    static class Application {
    }
}
