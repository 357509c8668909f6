/*
 * Carries no data; posting one makes CompletedFragment reload its list.
 */
package com.brivatix.qipdf.event;

public class CompleteFileEvent {
    public CompleteFileEvent(){

    }
}
