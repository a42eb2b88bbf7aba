package io.rong.imkit.mention;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM SDK's RongMentionManager: @-mentions in a group conversation's
 * input box. Typing "@" asks the IMentionedInputListener for members; mentionMember writes
 * "@name " into the box, and the sent text message names the members still mentioned in it.
 */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private IMentionedInputListener mListener;
    private EditText mEditText;
    private final Map<String, String> mMentioned = new LinkedHashMap<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mListener = listener;
    }

    /**
     * Watches the input box of the conversation now on screen.
     */
    public void bindInput(final Conversation.ConversationType type, final String targetId, EditText editText) {
        mEditText = editText;
        mMentioned.clear();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (type == Conversation.ConversationType.GROUP && count == 1 && s.charAt(start) == '@' && mListener != null) {
                    mListener.onMentionedInput(type, targetId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Writes "@name " at the cursor (after an "@" just typed) and remembers the mention.
     */
    public void mentionMember(UserInfo userInfo) {
        int cursor = Math.max(mEditText.getSelectionStart(), 0);
        boolean typedAt = cursor > 0 && mEditText.getText().charAt(cursor - 1) == '@';
        mEditText.getText().insert(cursor, (typedAt ? "" : "@") + userInfo.getName() + " ");
        mMentioned.put(userInfo.getUserId(), "@" + userInfo.getName());
    }

    /**
     * The members mentioned in the text being sent (null when none), forgetting them.
     */
    public MentionedInfo onSendButtonClick(String text) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> entry : mMentioned.entrySet()) {
            if (text.contains(entry.getValue())) {
                ids.add(entry.getKey());
            }
        }
        mMentioned.clear();
        return ids.isEmpty() ? null : new MentionedInfo(MentionedInfo.MentionedType.PART, ids, null);
    }
}
