/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.norlanix.yanglaoscreen.event;

public class AlarmBackEvent {
}
