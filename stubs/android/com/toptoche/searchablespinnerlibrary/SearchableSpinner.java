package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for toptoche's SearchableSpinner (a library no registry serves): a Spinner whose tap
 * opens a pick-list dialog with a title, a search box over the adapter's items and a positive
 * button; picking an item selects it.
 */
public class SearchableSpinner extends Spinner {
    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    /**
     * Opens the dialog from performClick, whereas toptoche's spinner opens its dialog from
     * onTouchEvent on the finger lifting.
     */
    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        // Positions in the spinner's adapter of the items the search leaves in the list.
        final List<Integer> posicoes = new ArrayList<>();
        final ArrayAdapter<String> itens = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        final EditText busca = new EditText(getContext());
        busca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filtra(adapter, s.toString(), posicoes, itens);
            }
        });
        filtra(adapter, "", posicoes, itens);
        ListView listView = new ListView(getContext());
        listView.setAdapter(itens);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(busca);
        layout.addView(listView);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(positiveButton, null)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(posicoes.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    private static void filtra(SpinnerAdapter adapter, String texto, List<Integer> posicoes, ArrayAdapter<String> itens) {
        posicoes.clear();
        itens.clear();
        // Matches the typed text anywhere in an item, ignoring case; toptoche's dialog uses
        // ArrayAdapter's filter, which matches only the starts of words.
        String procura = texto.toLowerCase();
        for (int i = 0; i < adapter.getCount(); i++) {
            String item = String.valueOf(adapter.getItem(i));
            if (item.toLowerCase().contains(procura)) {
                posicoes.add(i);
                itens.add(item);
            }
        }
    }
}
