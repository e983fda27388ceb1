/*
 * Checks, without a Spring context, the two answers clients get on failure: the sign-in entry
 * point sends 401 with the exception's message, and ExceptionUtility passes on only
 * InternalException messages.
 */
package com.brirovo.sharedresources;

import static org.assertj.core.api.Assertions.assertThat;

import com.brirovo.sharedresources.auth.services.InvalidLoginAttemptHandler;
import com.brirovo.sharedresources.exceptions.ExceptionUtility;
import com.brirovo.sharedresources.exceptions.InternalException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.BadCredentialsException;

/**
 * What a client is told: the failed sign-in answer and the error text.
 */
class ErrorAnswersTest {

    @Test
    void failedSignInIsAnswered401WithTheMessage() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();

        new InvalidLoginAttemptHandler().commence(new MockHttpServletRequest(), response,
                new BadCredentialsException("Bad credentials"));

        assertThat(response.getStatus()).isEqualTo(401);
        // The mock response sets getErrorMessage from sendError, so this also shows the handler
        // answers through sendError rather than a written body.
        assertThat(response.getErrorMessage()).isEqualTo("Bad credentials");
    }

    @Test
    void onlyInternalExceptionMessagesReachClients() {
        assertThat(ExceptionUtility.getMessage(new InternalException("Invalid Date"))).isEqualTo("Invalid Date");
        // Any other exception's text, here one naming a password, is replaced by the fixed generic
        // message.
        assertThat(ExceptionUtility.getMessage(new IllegalStateException("db password"))).isEqualTo("Internal error occurred!");
    }
}
