package com.zalnerex.service;

import com.velrotro.velrotroAppInterface.service.BaseService;

/**
 * The request service of the old exam sync's demo screen; all behaviour comes from BaseService.
 */
public class RsyExamsService extends BaseService {
}
