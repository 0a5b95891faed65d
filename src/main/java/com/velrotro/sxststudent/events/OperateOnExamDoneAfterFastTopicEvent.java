/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.velrotro.sxststudent.events;

public class OperateOnExamDoneAfterFastTopicEvent {

}
