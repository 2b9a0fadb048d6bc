// Stand-in for the Gotye chat SDK's GotyeTargetable (a chat service, not rebuilt): something a
// message can be sent to, a user or a group.
package com.gotye.api.bean;

public interface GotyeTargetable {
}
