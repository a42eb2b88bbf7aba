package io.rong.imlib.model;

import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's MentionedInfo: who a text message @-mentions (everyone, or
 * the listed user ids).
 */
public class MentionedInfo {
    public enum MentionedType {
        ALL, PART
    }

    private final MentionedType type;
    private final List<String> userIdList;
    private final String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }
}
