/*
 * A contact form screen for an article, opened through show() with the article's title and URL as
 * intent extras. The three text fields report every edit back to the activity, which enables the
 * send menu item only while the form passes isFormReady(). Sending freezes the form and shows a
 * loading overlay, then runs a ContactRequest task. Its result opens a dialog: success closes the
 * screen on confirmation, and failure unfreezes the form for another try.
 */
package dk.galvidex.sundhed.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import dk.galvidex.sundhed.R;
import dk.galvidex.sundhed.service.ContactRequest;

public class ContactActivity extends AppCompatActivity implements TextWatcher {
    private static final String TAG = ContactActivity.class.getSimpleName();

    /**
     * Extra keys shared by show(), which writes them, and onCreate(), which reads them back.
     */
    private static final String EXTRA_ARTICLE_TITLE = "articleTitle";
    private static final String EXTRA_ARTICLE_URL = "articleUrl";

    private ActionBar mActionBar;
    /**
     * Null until onCreateOptionsMenu runs, so enable and disable check for null before touching
     * it.
     */
    private MenuItem mButtonSend;

    private EditText mTextfieldName;
    private EditText mTextfieldEmail;
    private EditText mTextfieldMessage;
    private FrameLayout mLoadingLayout;
    private TextView mTextviewIntro;

    private String mArticleTitle;
    private String mArticleUrl;

    public ContactActivity() {
    }

    /**
     * The only place these extras are filled, so an activity started another way has a null title
     * and URL.
     */
    public static void show(Context context, String articleTitle, String articleUrl) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra(EXTRA_ARTICLE_TITLE, articleTitle);
        intent.putExtra(EXTRA_ARTICLE_URL, articleUrl);

        context.startActivity(intent);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setIcon(R.drawable.tabbar_main_active);

        mTextviewIntro = findViewById(R.id.contact_intro);

        mTextfieldName = findViewById(R.id.contact_textfield_name);
        // All three fields register this activity as their watcher, so any edit ends in
        // afterTextChanged and a refresh of the send button.
        mTextfieldName.addTextChangedListener(this);

        mTextfieldEmail = findViewById(R.id.contact_textfield_email);
        mTextfieldEmail.addTextChangedListener(this);

        mTextfieldMessage = findViewById(R.id.contact_textfield_message);
        mTextfieldMessage.addTextChangedListener(this);

        mLoadingLayout = findViewById(R.id.contact_loading);
        // The overlay stays hidden until sendEmail() starts a request.
        mLoadingLayout.setVisibility(View.GONE);

        Intent intent = getIntent();

        if (intent != null) {
            mArticleTitle = intent.getStringExtra(EXTRA_ARTICLE_TITLE);
            mArticleUrl = intent.getStringExtra(EXTRA_ARTICLE_URL);

            // The title goes into the resource text first, and the result is then parsed as HTML,
            // so markup in the resource string renders as styled text.
            String introText = String.format(getString(R.string.contact_intro), mArticleTitle);
            mTextviewIntro.setText(Html.fromHtml(introText), TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contact, menu);

        // The item only exists once the menu is inflated, so its first enabled state is set here
        // from the current field contents.
        mButtonSend = menu.findItem(R.id.menu_send);

        updateSendButton();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int optionItemId = item.getItemId();

        // Send falls through to the superclass result, while Up closes the screen and reports the
        // item as handled.
        if (optionItemId == R.id.menu_send) {
            sendEmail();
        } else if (optionItemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateSendButton() {
        if (isFormReady()) {
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    private void enableSendButton() {
        if (mButtonSend != null) {
            mButtonSend.setEnabled(true);
            // SRC_ATOP tints the icon in the theme colour; disableSendButton clears the filter, so
            // the colour also shows the enabled state.
            mButtonSend.getIcon().setColorFilter(getResources().getColor(R.color.app_theme), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void disableSendButton() {
        if (mButtonSend != null) {
            mButtonSend.setEnabled(false);
            mButtonSend.getIcon().setColorFilter(null);
        }
    }

    /**
     * Name and message need only one character, and whitespace counts, so a name of a single space
     * passes.
     */
    private boolean isFormReady() {
        return isEmailValid() && mTextfieldName.getText().length() > 0 && mTextfieldMessage.getText().length() > 0;

    }

    private boolean isEmailValid() {
        return mTextfieldEmail.getText().toString().matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+");
    }

    /**
     * Checks the form again before sending; then it disables the fields and the button, so the
     * values cannot change and a second send cannot start while the request runs.
     */
    public void sendEmail() {
        if (isFormReady()) {
            mLoadingLayout.setVisibility(View.VISIBLE);

            mTextfieldName.setEnabled(false);
            mTextfieldEmail.setEnabled(false);
            mTextfieldMessage.setEnabled(false);
            disableSendButton();

            // Inside the anonymous task, this means the task, so the activity is kept here for the
            // dialog builder and its strings.
            Context activity = this;

            // The task gets six strings in a fixed order: the address from a string resource, the
            // sender's email, the message, the article title, the article URL and the sender's
            // name.
            new ContactRequest(this) {
                @Override
                protected void onPostExecute(Boolean isSent) {
                    // A screen that was left meanwhile has no window for the dialog.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    mLoadingLayout.setVisibility(View.GONE);

                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    // Not cancelable, so the dialog closes only through its button; on success
                    // that button is the one path that finishes the screen.
                    alert.setCancelable(false);

                    if (isSent) {
                        alert.setTitle(activity.getString(R.string.contact_request_ok_message));
                        alert.setPositiveButton(activity.getString(R.string.contact_request_ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        // After a failure the fields are unlocked and the button is worked out
                        // again from the form, so the user can resend the same input.
                        mTextfieldName.setEnabled(true);
                        mTextfieldEmail.setEnabled(true);
                        mTextfieldMessage.setEnabled(true);
                        updateSendButton();

                        alert.setTitle(activity.getString(R.string.contact_request_error_message));
                        alert.setCancelable(false);
                        // A null listener means the button only dismisses the dialog and the
                        // screen stays open.
                        alert.setPositiveButton(activity.getString(R.string.contact_request_ok_button), null);
                    }

                    alert.show();
                }
            }.execute(getString(R.string.article_share_redaktion_email), mTextfieldEmail.getText().toString(), mTextfieldMessage.getText().toString(), mArticleTitle, mArticleUrl, mTextfieldName.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback does work; the other two are empty because the button needs the final
     * text after each change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSendButton();
    }
}
