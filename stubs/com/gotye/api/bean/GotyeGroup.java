// Stand-in for the Gotye chat SDK's GotyeGroup bean (a chat service, not rebuilt); groups with
// the same id are equal.
package com.gotye.api.bean;

public class GotyeGroup implements GotyeTargetable {
	private final long groupId;

	public GotyeGroup(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupId() {
		return groupId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GotyeGroup && ((GotyeGroup) o).groupId == groupId;
	}

	@Override
	public int hashCode() {
		return (int) (groupId ^ (groupId >>> 32));
	}
}
