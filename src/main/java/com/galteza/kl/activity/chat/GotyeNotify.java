package com.galteza.kl.activity.chat;

import java.io.Serializable;

/**
 * A Gotye IM notice, such as a group invitation, as held in KL_Application's invite and notify
 * stores.
 */
public class GotyeNotify implements Serializable {
}
