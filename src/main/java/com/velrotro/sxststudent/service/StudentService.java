/*
 * Subclass of BaseService that adds no members of its own.
 */
package com.velrotro.sxststudent.service;

import com.velrotro.velrotroAppInterface.service.BaseService;

public class StudentService extends BaseService {
}
