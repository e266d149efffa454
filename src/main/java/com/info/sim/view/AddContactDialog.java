/*
 * Collects a name and a number in a dialog with no title bar. Once both are non-empty, it passes
 * them to the registered listener as a SimContact, with the name as header and the number as
 * value, and then closes. Cancel closes without calling back. The listener must be set through
 * setListener before Add is pressed, because onClick calls it directly.
 */
package com.info.sim.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.info.sim.dto.SimContact;
import com.sim.detailinfo.R;

/**
 * To show contact add dialog
 */

public class AddContactDialog extends Dialog implements View.OnClickListener {
    public AddContactDialog(Context context) {
        super(context);
    }

    private EditText name, number;
    private AddContactListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature requested after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_contact);
        Button add = (Button) findViewById(R.id.add);
        add.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // The fields are looked up after setContentView so that the layout's ids exist.
        name = (EditText) findViewById(R.id.name);
        number = (EditText) findViewById(R.id.number);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // When this fails, isValid has already shown a toast and the dialog stays open for
                // the user to correct the input.
                if (isValid()) {
                    SimContact simContact = new SimContact();
                    simContact.setHeader(name.getText().toString());
                    simContact.setValue(number.getText().toString());
                    listener.onAddContact(simContact);
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Checks the name first, so with both fields empty only the name message appears. Text made
     * only of spaces counts as non-empty.
     */
    private boolean isValid() {
        boolean isValid = false;
        if (name.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Name cannot be empty", Toast.LENGTH_SHORT).show();
        } else if (number.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Number cannot be empty", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void setListener(AddContactListener listener) {
        this.listener = listener;
    }

    public interface AddContactListener {
        void onAddContact(SimContact simContact);
    }
}
