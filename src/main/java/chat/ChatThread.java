/*
 * Pairs one chat message bean with the list of its reply beans. Only the constructor sets the two
 * fields.
 */
package chat;

import garmevo.infogeonlib.POJO.ModuleChatDataBean;

import java.util.ArrayList;

/**
 * One chat message with its replies.
 */
public class ChatThread {

    private ModuleChatDataBean message;
    private ArrayList<ModuleChatDataBean> replies;

    public ChatThread(ModuleChatDataBean message, ArrayList<ModuleChatDataBean> replies) {
        this.message = message;
        this.replies = replies;
    }
}
