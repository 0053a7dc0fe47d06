package com.zenrilio.app.model.base;

/**
 * The payload type of calls whose answer carries no
 * data the app reads (delete, confirm, send...). Any data object the backend sends is ignored.
 */
public class SHOBaseData {
}
