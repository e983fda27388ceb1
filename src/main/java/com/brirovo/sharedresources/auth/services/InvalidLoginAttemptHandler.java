/*
 * Spring Security entry point that runs when a request needs authentication or authentication
 * fails. It logs the attempt and replies with HTTP 401, using the exception's message as the error
 * text.
 */
package com.brirovo.sharedresources.auth.services;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class InvalidLoginAttemptHandler implements AuthenticationEntryPoint {

    @Override
    public void commence(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                         AuthenticationException e) throws IOException {
        log.info("Invalid Login Attempt !!!!");
        // sendError commits the response, so nothing should be written to it after this call.
        httpServletResponse.sendError(HttpStatus.UNAUTHORIZED.value(), e.getMessage());
    }
}
