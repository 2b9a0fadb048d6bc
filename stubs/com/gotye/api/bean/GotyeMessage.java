// Stand-in for the Gotye chat SDK's GotyeMessage bean (a chat service, not rebuilt); the code
// only keeps these in lists.
package com.gotye.api.bean;

public class GotyeMessage {
}
