/*
 * Single-method callback that receives a message_id string and a uuid string.
 */
package com.nordevio.chat_support_sdk.listener;

public interface TextOnClickListener {

    void onTextClick(String message_id, String uuid);
}
