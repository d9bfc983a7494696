// Stand-in for the JPush Android client's JPushMessage (cn.jpush.android.api), which no package registry here serves.
package cn.jpush.android.api;

import java.util.Set;

/**
 * The result of an alias or tag request, handed to JPushMessageReceiver.
 */
public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final Set<String> tags;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, Set<String> tags, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
