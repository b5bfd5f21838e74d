/*
 * Drives the contextual action bar shown for an assignment selected in AssignmentsFragment,
 * reading the title, date and description that the fragment holds in its selected* fields. Copy
 * puts those three texts on the clipboard, and share sends them in a plain-text chooser intent.
 * When the mode ends, the row highlight on owner.mView is cleared and owner.actionMode is reset to
 * null.
 */
package app.assignments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.dalbenia.chirec.activity.R;

public class AssignmentActionCallback implements android.view.ActionMode.Callback
{
    public final AssignmentsFragment owner;

    public AssignmentActionCallback(AssignmentsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {

        switch(item.getItemId())
        {
            case R.id.item_copy:
            {

                // Text is copied only when an item id is set, but the toast, highlight reset and
                // finish below run in either case.
                if(owner.selectedId.length()>0)
                {
                    // android.content.ClipboardManager and ClipData exist only from Honeycomb (API
                    // 11), so older devices use the text-only clipboard API.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
                    {
                        android.text.ClipboardManager clipBoard = (ClipboardManager) owner.context.getSystemService(Activity.CLIPBOARD_SERVICE);
                        // Html.fromHtml strips markup, and string concatenation turns each result
                        // into plain text, one field per line.
                        clipBoard.setText(Html.fromHtml(owner.selectedTitle)+"\n"+Html.fromHtml(owner.selectedDate)+"\n"+Html.fromHtml(owner.selectedDescription));
                    }
                    else
                    {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) owner.context.getSystemService(Activity.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied text", Html.fromHtml(owner.selectedTitle)+"\n"+Html.fromHtml(owner.selectedDate)+"\n"+Html.fromHtml(owner.selectedDescription));
                        clipboard.setPrimaryClip(clip);
                    }
                }
                Toast.makeText(owner.activity, "Assignment Copied", Toast.LENGTH_SHORT).show();
                // Clears the selection highlight on the pressed row.
                owner.mView.setBackgroundColor(Color.TRANSPARENT);
                // Finishing the mode leads to onDestroyActionMode, which repeats the highlight
                // reset and clears owner.actionMode.
                mode.finish();
                return true;

            }
            case R.id.item_share:
            {
                try{

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The body is a header line, the three fields, then the store URL resource
                    // with the package name appended to it.
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "\n Using Campusnote : Greenfield Academy Parent Mobile App \n"+ Html.fromHtml(owner.selectedTitle)+"\n"+Html.fromHtml(owner.selectedDate)+"\n"+Html.fromHtml(owner.selectedDescription)+
                                    "\n App available at \n "+owner.getResources().getString(R.string.playstore_url)+owner.activity.getPackageName());
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Using Campusnote : Greenfield Academy Parent Mobile App");
                    Intent chooser = Intent.createChooser(shareIntent, "Share via..");
                    owner.startActivity(chooser);

                }
                catch(Exception e)
                {
                    // Any failure is only logged, the item still counts as handled, and the mode
                    // stays open.
                    e.printStackTrace();
                }
                return true;
            }
            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.contextual_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        owner.mView.setBackgroundColor(Color.TRANSPARENT);
        owner.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        mode.setTitle("Selected");
        // Only the title is changed here, so false reports that the menu needs no update.
        return false;
    }
}
