/*
 * Asks the user to confirm deleting one SIM contact. The dialog shows the contact's name and
 * number. The delete button hands the contact to the listener and then closes the dialog, while
 * cancel only closes it. setListener must be called before delete can be tapped, because onClick
 * calls the listener directly.
 */
package com.info.sim.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.info.sim.dto.SimContact;
import com.sim.detailinfo.R;

/**
 * To show contact delete dialog
 */

public class DeleteContactDialog extends Dialog implements View.OnClickListener {
    private SimContact simContact;
    private DeleteContactListener listener;

    /**
     * The contact kept here is used twice: once for the prompt text in onCreate, and again as the
     * argument passed to the listener.
     */
    public DeleteContactDialog(Context context, SimContact simContact) {
        super(context);
        this.simContact = simContact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this line
        // cannot move below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete_contact);
        Button delete = (Button) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        TextView contact = (TextView) findViewById(R.id.contact);
        // For the header "Alice" and the value "5550100", the prompt reads "Delete Alice
        // (5550100)?".
        contact.setText("Delete " + simContact.getHeader() + " (" + simContact.getValue() + ")?");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // The listener runs before dismiss, so the removal happens while the dialog is
                // still open.
                listener.onDeleteContact(simContact);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public void setListener(DeleteContactListener listener) {
        this.listener = listener;
    }

    public interface DeleteContactListener {
        void onDeleteContact(SimContact simContact);
    }
}
