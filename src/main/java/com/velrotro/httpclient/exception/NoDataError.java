/*
 * Network error subtype that has only the default constructor with no message.
 */
package com.velrotro.httpclient.exception;

public class NoDataError extends NetWorkError {
}
