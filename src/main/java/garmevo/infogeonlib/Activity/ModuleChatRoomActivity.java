package garmevo.infogeonlib.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.database.LocalDatabase;
import app.res.IdRes;
import res.LayoutRes;
import base.BaseActivity;
import garmevo.infogeonlib.CustomFonts.CustomFontTextView;
import garmevo.infogeonlib.POJO.ModuleChatDataBean;

/**
 * The comment thread of a module, document or showcase entry ("firebaseId"), titled "chatName":
 * lists the stored messages of that thread, newest first.
 */
public class ModuleChatRoomActivity extends BaseActivity {

    /** Key of the last message sent from this device; the upload service sets it. */
    public static String lastMessageKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityModuleChatRoom);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("chatName"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ArrayList<ModuleChatDataBean> messages = new LocalDatabase(this)
                .getChatHistory(getIntent().getStringExtra("firebaseId"), String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (ModuleChatDataBean message : messages) {
            text.append(message.getSenderName()).append(": ").append(message.getText()).append("\n");
        }
        ((CustomFontTextView) findViewById(IdRes.chatMessagesText)).setText(messages.isEmpty() ? "No comments yet." : text.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
