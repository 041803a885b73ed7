/*
 * Stand-in for the Hyphenate chat SDK's EMMessageBody: the content of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
