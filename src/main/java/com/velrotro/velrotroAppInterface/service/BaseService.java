/*
 * Server base type for the app's services that adds nothing to MainServer.
 */
package com.velrotro.velrotroAppInterface.service;

import com.velrotro.baseapplication.frame.service.MainServer;

public class BaseService extends MainServer{

    public BaseService(){
    }
}
