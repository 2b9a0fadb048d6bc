// Stand-in for the Gotye chat SDK's GotyeAPI (a chat service, not rebuilt); the code only holds
// a reference of this type.
package com.gotye.api;

public class GotyeAPI {
}
