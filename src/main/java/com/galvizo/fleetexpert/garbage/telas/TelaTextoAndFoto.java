/*
 * Builds one data-entry activity whose fields depend on the current screen type (load, unload,
 * refuelling, deviation or SOS), validates what was typed, then sends the user to signature and
 * photo screens. The views are created in code through newItem. The text fields go into the static
 * listText and the option pickers into the static listSelect. Those two lists keep their order
 * across the round trip to the other screens. When onResume finds a photo bitmap stored in
 * getVariaveis(), recordNewData encodes it and builds the matching event. Depending on a system
 * flag, that event is either recorded directly and the activity finished, or handed to the
 * odometer/hour-meter popup.
 */
package com.galvizo.fleetexpert.garbage.telas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvizo.fleetexpert.garbage.R;
import com.galvizo.fleetexpert.garbage.pojo.Abastecimento;
import com.galvizo.fleetexpert.garbage.pojo.Demanda;
import com.galvizo.fleetexpert.garbage.pojo.Pesagem;
import com.galvizo.fleetexpert.garbage.pojo.Relato;
import com.galvizo.fleetexpert.garbage.services.MyApp;
import com.galvizo.fleetexpert.garbage.util.GpsUtil;
import com.galvizo.fleetexpert.garbage.util.Static;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static com.galvizo.fleetexpert.garbage.util.Static.getDadosSistema;
import static com.galvizo.fleetexpert.garbage.util.Static.getVariaveis;

public class TelaTextoAndFoto extends TelaGarbage {
    /**
     * Log tag shared by every Log call in this class.
     */
    private static String TAG = "TelaTextoAndFoto";
    /**
     * Free-text fields of the current screen in creation order; the event builders read them by
     * fixed index, so the order set by the loadScreen methods must not change.
     */
    static List<EditText> listText = new ArrayList<>();
    /**
     * Option pickers of the current screen in creation order, read by fixed index just like
     * listText; each loadScreen method replaces it with a fresh list.
     */
    static List<Spinner> listSelect = new ArrayList<>();
    /**
     * Number of children kept at the bottom of the form layout: old fields are removed down to
     * this count and new fields are inserted just before these children.
     */
    static int itensBelowLayout = 2;
    /**
     * Position within listText of the weight field, set by the load and unload loaders and read in
     * buttonConfirm.
     */
    static int indexPeso = 0;
    /**
     * Attached to every field, including the hidden fields behind the pickers, so any text change
     * rechecks whether the confirm button may be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            enableOrDisableConfirmButton();
        }
    };

    /**
     * Shows the action-bar up arrow when there is an action bar, then builds the form for the
     * current screen type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadScreenUi();
    }

    /**
     * Runs on first display and again on return from the signature or photo screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GpsUtil.gpsStart(TelaTextoAndFoto.this);
        // A stored photo bitmap means the user has come back from the photo step, so the entered
        // data is turned into an event; the signature bitmap may still be null.
        if (getVariaveis().getBitmap() != null) {
            recordNewData(listText, listSelect, getVariaveis().getBitmap(), getVariaveis().getBitmapSignature());
        }
    }

    /**
     * The up arrow behaves like the back key; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears the stored photo and signature so a later form does not pick them up in its onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getVariaveis().setBitmap(null);
        getVariaveis().setBitmapSignature(null);
    }

    /**
     * Sets the title, rebuilds the fields, shows any stored photo, wires the confirm button and
     * sets its initial enabled state; the title and field branches must use the same screen-type
     * checks.
     */
    private void loadScreenUi() {
        setContentView(R.layout.activity_informe);
        TextView tv = findViewById(R.id.textTitulo);
        if (tv != null) {
            if (getVariaveis().getScreenType().equals(getString(R.string.CARGA))) {
                tv.setText(getString(R.string.titulo_tela_carga));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.DESCARGA))) {
                tv.setText(getString(R.string.titulo_tela_descarga));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.ABASTECIMENTO))) {
                tv.setText(getString(R.string.titulo_tela_abastecimento));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.DESVIO))) {
                tv.setText(getString(R.string.titulo_tela_desvio));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.SOS))) {
                // The SOS screen uses its own type string as the title text.
                tv.setText(getString(R.string.SOS));
            }
        }
        LinearLayout layout = findViewById(R.id.layoutInforme);
        // Reset before rebuilding so that fields from an earlier screen are not checked or read.
        listText = new ArrayList<>();
        if (layout != null) {
            // Removes earlier fields from the top until only the bottom children remain. With 7
            // children and a keep-count of 2, five removals leave the two bottom ones.
            while(layout.getChildCount() > itensBelowLayout) {
                layout.removeViewAt(0);
            }
            // Each loader adds its views to the layout and returns its text fields; listSelect is
            // filled inside the loader.
            if (getVariaveis().getScreenType().equals(getString(R.string.CARGA))) {
                listText.addAll(loadScreenCarga(layout));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.DESCARGA))) {
                listText.addAll(loadScreenDescarga(layout));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.ABASTECIMENTO))) {
                listText.addAll(loadScreenAbastecimento(layout));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.DESVIO))) {
                listText.addAll(loadScreenDesvio(layout));
            } else if (getVariaveis().getScreenType().equals(getString(R.string.SOS))) {
                listText.addAll(loadScreenSOS(layout));
            }
        }
        ImageView imageView = findViewById(R.id.imageTicket);
        if (imageView != null) {
            if(getVariaveis().getBitmap() != null) {
                imageView.setImageBitmap(getVariaveis().getBitmap());
            }
        }
        Button buttonConfirm = findViewById(R.id.buttonConfirm);
        if (buttonConfirm != null) {
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonConfirm();
                }
            });
        }
        // Called after all fields exist, so the button starts disabled whenever a visible text
        // field is empty.
        enableOrDisableConfirmButton();
    }

    /**
     * Enables the confirm button only when every field in listText has text. Picker-backed fields
     * are never in listText, so on the SOS and deviation screens the list is empty and the button
     * is enabled.
     */
    private void enableOrDisableConfirmButton() {
        boolean preenchido = true;
        // Stops at the first empty field, because one empty field is enough to disable the button.
        for (EditText e : listText) {
            Log.d(TAG, "editText.getText().toString(): "+ e.getText().toString());
            if(e.getText().toString().isEmpty()){
                Log.d(TAG, "editText.getText().toString().isEmpty(): "+ e.getText().toString().isEmpty());
                preenchido = false;
                break;
            }
        }
        // Looked up on each call because the button is not kept in a field.
        Button buttonConfirm = findViewById(R.id.buttonConfirm);
        if (buttonConfirm != null) {
            buttonConfirm.setEnabled(preenchido);
        }
    }

    /**
     * Refuelling form: a fuel-type picker (listSelect 0), then litres (listText 0) and total value
     * (listText 1), both numeric.
     */
    private Collection<? extends EditText> loadScreenAbastecimento(LinearLayout layout) {
        List<EditText> list = new ArrayList<>();
        listSelect = new ArrayList<>();
        // An empty default is passed here, so newItem puts an empty entry at the top of the fuel
        // list when the list does not already contain one.
        listSelect.add((Spinner) newItem(getString(R.string.label_tipo_combustivel), layout, getDadosSistema().getListCombustivel(), false, ""));
        list.add((EditText) newItem(getString(R.string.label_litros), layout, null, true, null));
        list.add((EditText) newItem(getString(R.string.label_valor_total), layout, null, true, null));
        return list;
    }

    /**
     * SOS form: a single reason picker and no text fields, so an empty list is returned.
     */
    private Collection<? extends EditText> loadScreenSOS(LinearLayout layout) {
        List list = new ArrayList();
        listSelect = new ArrayList<>();
        listSelect.add((Spinner) newItem(getString(R.string.label_motivo), layout, getDadosSistema().getListAlerta(), false, null));
        return list;
    }

    /**
     * Deviation form: a single description picker and no text fields.
     */
    private Collection<? extends EditText> loadScreenDesvio(LinearLayout layout) {
        List<EditText> list = new ArrayList<>();
        listSelect = new ArrayList<>();
        listSelect.add((Spinner) newItem(getString(R.string.label_descricao), layout, getDadosSistema().getListDesvio(), false, null));
        return list;
    }

    /**
     * Load form. The text indices are ticket 0, person in charge 1, weight 2 and quantity 3. The
     * picker indices are load type 0, sector 1 and place 2. newEventCarga depends on these
     * positions.
     */
    private Collection<? extends EditText> loadScreenCarga(LinearLayout layout) {
        List<EditText> list = new ArrayList<>();
        listSelect = new ArrayList<>();
        list.add((EditText) newItem(getString(R.string.label_dados_ticket), layout, null, false, null));
        listSelect.add((Spinner) newItem(getString(R.string.label_tipo_carga), layout, getDadosSistema().getCampo("tipoCarga"), false, null));
        list.add((EditText) newItem(getString(R.string.label_responsavel), layout, null, false, null));
        list.add((EditText) newItem(getString(R.string.label_peso_em_kg), layout, null, true, null));
        list.add((EditText) newItem(getString(R.string.label_quantidade), layout, null, true, null));
        // The default "Padrão" is added at position 0 of the sector and place lists when the lists
        // do not contain it.
        listSelect.add((Spinner) newItem(getString(R.string.label_setor), layout, getDadosSistema().getCampo("Setor"), false, "Padrão"));
        listSelect.add((Spinner) newItem(getString(R.string.label_local), layout, getDadosSistema().getListaPontosInteresseNome(), false, "Padrão"));
        // The weight field is the third text field (ticket, person in charge, weight), which is
        // index 2.
        indexPeso = 2;
        return list;
    }

    /**
     * Unload form. The text indices are weight 0 and ticket 1. The picker indices are unload type
     * 0, sector 1 and place 2. newEventDescarga reads them in this order.
     */
    private Collection<? extends EditText> loadScreenDescarga(LinearLayout layout) {
        List<EditText> list = new ArrayList<>();
        listSelect = new ArrayList<>();
        listSelect.add((Spinner) newItem(getString(R.string.label_tipo_descarga), layout, getDadosSistema().getCampo("tipoDescarga"), false, null));
        list.add((EditText) newItem(getString(R.string.label_peso_em_kg), layout, null, true, null));
        list.add((EditText) newItem(getString(R.string.label_dados_ticket), layout, null, false, null));
        listSelect.add((Spinner) newItem(getString(R.string.label_setor), layout, getDadosSistema().getCampo("Setor"), false, "Padrão"));
        listSelect.add((Spinner) newItem(getString(R.string.label_local), layout, getDadosSistema().getListaPontosInteresseNome(), false, "Padrão"));
        // The weight field is the first text field here.
        indexPeso = 0;
        return list;
    }

    /**
     * Inflates one labelled row and inserts it just above the bottom children. Given options, the
     * row becomes a searchable picker that mirrors its choice into a hidden text field, and the
     * picker is returned. Without options, the visible text field is returned.
     */
    private Object newItem(String label, LinearLayout layout, List<String> opcoes, boolean isNumber, final String padrao) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_layout_with_text_and_edit, layout, false);
        TextView textview = view.findViewById(R.id.textView);
        textview.setText(label);
        final EditText editText = view.findViewById(R.id.editText);
        editText.setHint(label);
        final SearchableSpinner searchableSpinner = view.findViewById(R.id.spinner);
        // A default value fills the text field and makes it unfocusable, so the user cannot type
        // over it.
        if(padrao != null){
            editText.setText(padrao);
            editText.setFocusable(false);
        }
        if (opcoes != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, opcoes);
            // The default is put at the top of the adapter only when it is missing, so it is never
            // listed twice.
            if(padrao != null) {
                if (!opcoes.contains(padrao))
                    adapter.insert(padrao, 0);
            }
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            searchableSpinner.setTitle(getString(R.string.toast_selecione_opcao_correta));
            searchableSpinner.setPositiveButton(getString(R.string.ok));
            searchableSpinner.setAdapter(adapter);
            // Copies each selection into the hidden text field, which fires textWatcher and
            // rechecks the confirm button.
            searchableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int idx, long id) {
                    Log.d(TAG, "onItemSelected " + searchableSpinner.getSelectedItem().toString());
                    editText.setText(searchableSpinner.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Log.d(TAG, "onNothingSelected nada");
                    // Clears the mirrored text when the selection is lost.
                    editText.setText("");
                }
            });
            // Only the picker is shown; the text field remains as the hidden holder of the chosen
            // value.
            searchableSpinner.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        } else {
            searchableSpinner.setVisibility(View.GONE);
        }
        // Added after any default text has been set, so setting the default does not trigger the
        // watcher.
        editText.addTextChangedListener(textWatcher);
        // Numeric fields accept digits and a decimal point, which Double.parseDouble in the event
        // builders then reads.
        if (isNumber) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // Inserting at childCount minus the keep-count keeps new rows in call order above the
        // bottom children. With 2 children the first row goes to index 0, and the next goes to
        // index 1 once there are 3 children.
        layout.addView(view, layout.getChildCount() - itensBelowLayout);
        // The caller casts the result to Spinner or EditText, so it must pass options only when it
        // expects a Spinner.
        return opcoes != null ? searchableSpinner : editText;
    }

    /**
     * Load and unload go through the weight check, and refuelling goes through the litres and
     * value check. Every other screen type goes straight to the photo screen without any check.
     */
    private void buttonConfirm() {
        if (getVariaveis().getScreenType().equals(getString(R.string.CARGA))) {
            verifyPesagem(listText, listSelect, indexPeso);
        } else if (getVariaveis().getScreenType().equals(getString(R.string.DESCARGA))) {
            verifyPesagem(listText, listSelect, indexPeso);
        } else if (getVariaveis().getScreenType().equals(getString(R.string.ABASTECIMENTO))) {
            verifyAbastecimento(listText, listSelect);
        } else {
           loadPhotoScreen();
        }
    }

    /**
     * Opens the signature screen until a signature exists, then the photo screen until a photo
     * exists.
     */
    private void finalizarCargaDescarga() {
        if (getVariaveis().getBitmapSignature() == null) {
            loadSignatureScreen();
        } else if (getVariaveis().getBitmap() == null) {
            loadPhotoScreen();
        }
    }

    /**
     * Request code 0 is shared with the photo screen; this class reacts to the return in onResume
     * through the stored bitmaps.
     */
    private void loadSignatureScreen() {
        Log.d(TAG, "loadSignatureScreen");
        Intent intent = new Intent(this, TelaSignature.class);
        startActivityForResult(intent, 0);
    }

    /**
     * The photo screen is opened the same way; its result is read from getVariaveis() in onResume.
     */
    private void loadPhotoScreen() {
        Log.d(TAG, "loadPhotoScreen");
        Intent intent = new Intent(this, TelaFoto.class);
        startActivityForResult(intent,0);
    }

    /**
     * Encodes the photo, and the signature when one exists, as Base64 JPEG, then sends them to the
     * event builder for the current screen type. The bitmaps are recycled after encoding, so they
     * cannot be drawn again.
     */
    private void recordNewData(List<EditText> editTextts, List<Spinner> spinners, Bitmap imageBitmap, Bitmap signatureBitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ByteArrayOutputStream signatureStream = new ByteArrayOutputStream();

            // Quality 100 keeps the most detail; Base64.DEFAULT wraps the output with line breaks.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, /*quality*/ 100, stream);
            String base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            imageBitmap.recycle();

            // Stays null when no signature was captured, as on the refuelling, deviation and SOS
            // screens.
            String base64Signature = null;
            if (signatureBitmap != null) {
                signatureBitmap.compress(Bitmap.CompressFormat.JPEG, /*quality*/ 100, signatureStream);
                base64Signature = Base64.encodeToString(signatureStream.toByteArray(), Base64.DEFAULT);
                signatureBitmap.recycle();
            }

            // Each branch reads the static field lists by the indices its loader set up.
            if (getVariaveis().getScreenType().equals(getString(R.string.CARGA))) {
                newEventCarga(editTextts, spinners, base64Image, base64Signature);
            } else if (getVariaveis().getScreenType().equals(getString(R.string.DESCARGA))) {
                newEventDescarga(editTextts, spinners, base64Image, base64Signature);
            } else if (getVariaveis().getScreenType().equals(getString(R.string.ABASTECIMENTO))) {
                newEventAbastecimento(editTextts, spinners, base64Image);
            } else if (getVariaveis().getScreenType().equals(getString(R.string.DESVIO))) {
                // Passes no prefix builder and marks the deviation as manual; only this branch
                // finishes the activity here, because the other builders finish it themselves.
                newEventoRelatoDesvio(getString(R.string.tipo_relato_desvio), null, editTextts, spinners, base64Image, TelaTextoAndFoto.this, false);
                finish();
            } else if (getVariaveis().getScreenType().equals(getString(R.string.SOS))) {
                newEventRelatoSOS(getString(R.string.tipo_relato_sos), editTextts, spinners, base64Image);
            }
        } catch (Exception e) {
            // Any failure, such as a failed number parse or a missing selection, clears the stored
            // bitmaps. Clearing them stops the next onResume from trying the same data again.
            getVariaveis().setBitmap(null);
            getVariaveis().setBitmapSignature(null);
            Toast.makeText(this, getString(R.string.toast_dados_invalidos), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Parses the weight at the given index and checks it against the configured inclusive limits
     * for load or unload. When it passes, it opens the signature screen and then the photo screen;
     * otherwise it shows an invalid-data toast.
     */
    private void verifyPesagem(List<EditText> editTextts, List<Spinner> spinners, int indexPesagem) {
        boolean valido = false;
        double pesagem;
        try {
            // An empty or non-numeric weight becomes 0, which then fails unless the lower limit is
            // 0 or less.
            pesagem = Double.parseDouble(editTextts.get(indexPesagem).getText().toString());
        } catch (Exception e) {
            pesagem = 0;
            Log.e(TAG, "Erro ao parsear peso, setando como 0. O erro foi "+e.getMessage());
        }
        // Text index 1 is the person in charge on the load form and the ticket on the unload form.
        String bopMTR = editTextts.get(1).getText().toString();
        Pesagem pesagemObject = new Pesagem(pesagem, bopMTR);

        Log.d(TAG, "Pesagem: "+pesagemObject);
        // The load branch also requires a numeric quantity at index 3; the unload branch checks
        // only the weight.
        if (getVariaveis().getScreenType().equals(getString(R.string.CARGA))) {
            Log.d(TAG, "Limites: "+ Arrays.asList(getDadosSistema().getLimiteQuantidadeCarga()));

            // The range is inclusive, with index 0 as the minimum and index 1 as the maximum. With
            // limits {100, 5000}, 100 and 5000 pass while 99 and 5001 fail. An unparsable quantity
            // fails here, before the photo.
            try {
                Double.parseDouble(editTextts.get(3).getText().toString());
                valido = pesagemObject.getPesagem() >= getDadosSistema().getLimiteQuantidadeCarga()[0] && pesagemObject.getPesagem() <= getDadosSistema().getLimiteQuantidadeCarga()[1];
            } catch (NumberFormatException e) {
                Log.e(TAG, "Erro ao parsear quantidade. O erro foi "+e.getMessage());
            }
        } else {
            Log.d(TAG, "Limites: "+Arrays.asList(getDadosSistema().getLimiteQuantidadeDescarga()));
            // Unload uses its own limits. With limits of 0 and 30000, a weight of 0 passes, and an
            // empty field, parsed as 0, passes too.
            valido = pesagemObject.getPesagem() >= getDadosSistema().getLimiteQuantidadeDescarga()[0] && pesagemObject.getPesagem() <= getDadosSistema().getLimiteQuantidadeDescarga()[1];
        }
        // The photo screen is started last, so it comes on top of the signature screen.
        if (valido) {
            loadSignatureScreen();
            loadPhotoScreen();
        } else {
            Log.d(TAG, "Pesagem getPesagem invalida");
            Toast.makeText(this, getString(R.string.toast_dados_invalidos), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the load weighing from the form by fixed index. If a demand is present and accepted,
     * it adds the weight to the volume collected so far. Then it either opens the odometer popup
     * or records the load event and finishes the activity.
     */
    private void newEventCarga(List<EditText> editTextts, List<Spinner> spinners, String base64, String signatureBase64) {
        // The arguments, in order, are ticket, load type, place, person in charge, weight,
        // quantity, demand and sector; a non-numeric weight or quantity throws here and is caught
        // in recordNewData.
        Pesagem pesagem = new Pesagem(
                editTextts.get(0).getText().toString(),
                spinners.get(0).getSelectedItem().toString(),
                spinners.get(2).getSelectedItem().toString(),
                editTextts.get(1).getText().toString(),
                Double.parseDouble(editTextts.get(2).getText().toString()),
                Double.parseDouble(editTextts.get(3).getText().toString()),
                getVariaveis().getDemanda(),
                spinners.get(1).getSelectedItem().toString());

        // The total builds up over events: 1200 kg already collected plus a new 350 kg weighing
        // gives 1550.
        Demanda demanda = getVariaveis().getDemanda();
        if (demanda != null && demanda.isAceito()) {
            demanda.setVolume_coletado( demanda.getVolume_coletado() + pesagem.getPesagem());
        }

        // When the popup flag is set, it records the event itself and this activity is not
        // finished here.
        if(getDadosSistema().isCampo("carregaPopupHodometroHorimetro", false)) {
            Static.carregaPopHorimetroObservacoes(Static.TIPO_CARGA,TelaTextoAndFoto.this, pesagem, base64, signatureBase64);
        }else{
            Static.adicionaEventoCarga(TelaTextoAndFoto.this, pesagem, base64, signatureBase64);
            finish();
        }
    }

    /**
     * Same flow as newEventCarga for unloading; its weight is added to the demand's unloaded
     * volume.
     */
    private void newEventDescarga(List<EditText> editTextts, List<Spinner> spinners, String base64, String signatureBase64) {
        // The arguments, in order, are unload type, weight (text 0), ticket (text 1), demand,
        // sector and place.
        Pesagem pesagem = new Pesagem(
                spinners.get(0).getSelectedItem().toString(),
                Double.parseDouble(editTextts.get(0).getText().toString()),
                editTextts.get(1).getText().toString(),
                getVariaveis().getDemanda(),
                spinners.get(1).getSelectedItem().toString(),
                spinners.get(2).getSelectedItem().toString());

        // Only an accepted demand has its unloaded volume increased.
        Demanda demanda = getVariaveis().getDemanda();
        if (demanda != null && demanda.isAceito()) {
            demanda.setVolume_descarregado( demanda.getVolume_descarregado() + pesagem.getPesagem());
        }

        if(getDadosSistema().isCampo("carregaPopupHodometroHorimetro", false)) {
            Static.carregaPopHorimetroObservacoes(Static.TIPO_DESCARGA,TelaTextoAndFoto.this, pesagem, base64, signatureBase64);
        }else{
            Static.adicionaEventoDescarga(TelaTextoAndFoto.this, pesagem, base64, signatureBase64);
            finish();
        }
    }

    /**
     * Checks that a fuel type is selected and both numbers are filled, then checks litres and
     * value against their inclusive limits, in that order. A valid entry leads only to the photo
     * screen, with no signature step.
     */
    private void verifyAbastecimento(List<EditText> editTextts, List<Spinner> spinners) {

        // When a required value is missing, the stored bitmaps are cleared and the method returns
        // before anything is parsed.
        if(spinners.get(0).getSelectedItem() == null || editTextts.get(0).getText().toString().isEmpty() || editTextts.get(1).getText().toString().isEmpty()){
            Log.d(TAG, "Abastecimento getVolume invalido");
            // The toast names the value only when litres is filled and the value is empty; every
            // other missing case names litres.
            Toast.makeText(this, getString(R.string.toast_dados_invalidos_string, !editTextts.get(0).getText().toString().isEmpty()
                    && editTextts.get(1).getText().toString().isEmpty() ? "Valor" : "Litros"), Toast.LENGTH_SHORT).show();
            getVariaveis().setBitmap(null);
            getVariaveis().setBitmapSignature(null);
            return;
        }

        // This object is used only for the range checks; newEventAbastecimento builds the recorded
        // object again from the same fields.
        Abastecimento abastecimento = new Abastecimento(
                spinners.get(0).getSelectedItem().toString(),
                Double.parseDouble(editTextts.get(0).getText().toString()),
                Double.parseDouble(editTextts.get(1).getText().toString()));
        Log.d(TAG, "Abastecimento: "+abastecimento);
        Log.d(TAG, "Limites: "+Arrays.asList(getDadosSistema().getLimiteQuantidadeAbastecimento()));
        Log.d(TAG, "Limites2: "+Arrays.asList(getDadosSistema().getLimiteValorAbastecimento()));
        // Litres are checked first, so when both values are out of range only the litres toast
        // appears.
        if (!(abastecimento.getVolume() >= getDadosSistema().getLimiteQuantidadeAbastecimento()[0] && abastecimento.getVolume() <= getDadosSistema().getLimiteQuantidadeAbastecimento()[1])) {
            Log.d(TAG, "Abastecimento getVolume invalido");
            Toast.makeText(this, getString(R.string.toast_dados_invalidos_string, "Litros"), Toast.LENGTH_SHORT).show();
            getVariaveis().setBitmap(null);
            getVariaveis().setBitmapSignature(null);
        } else if (!(abastecimento.getValor() >= getDadosSistema().getLimiteValorAbastecimento()[0] && abastecimento.getValor() <= getDadosSistema().getLimiteValorAbastecimento()[1])) {
            Log.d(TAG, "Abastecimento getValor invalido");
            Toast.makeText(this, getString(R.string.toast_dados_invalidos_string, "Valor"), Toast.LENGTH_SHORT).show();
            getVariaveis().setBitmap(null);
            getVariaveis().setBitmapSignature(null);
        } else {
            // The event is built when onResume sees the photo that the photo screen returns.
            loadPhotoScreen();
        }
    }

    /**
     * Builds the refuelling record from the fuel picker and the two numbers and adds the litres to
     * an accepted demand. It then either opens the popup or records the event and finishes; no
     * signature is passed on either path.
     */
    private void newEventAbastecimento(List<EditText> editTextts, List<Spinner> spinners, String base64) {
        Abastecimento abastecimento;
        // The garage, sector and sector-group fields come from the demand when there is one;
        // without a demand they are empty strings.
        if(getVariaveis().getDemanda() != null) {
            abastecimento = new Abastecimento(
                    spinners.get(0).getSelectedItem().toString(),
                    Double.parseDouble(editTextts.get(0).getText().toString()),
                    Double.parseDouble(editTextts.get(1).getText().toString()),
                    getVariaveis().getDemanda().getGaragem(),
                    getVariaveis().getDemanda().getSetor(),
                    getVariaveis().getDemanda().getGrupo_setor());
        }else{
            abastecimento = new Abastecimento(
                    spinners.get(0).getSelectedItem().toString(),
                    Double.parseDouble(editTextts.get(0).getText().toString()),
                    Double.parseDouble(editTextts.get(1).getText().toString()),
                    "",
                    "",
                    "");
        }

        // An accepted demand collects the refuelled litres: 40 litres added to 60 already recorded
        // gives 100.
        Demanda demanda = getVariaveis().getDemanda();
        if (demanda != null && demanda.isAceito()) {
            demanda.setVolume_abastecido( demanda.getVolume_abastecido() + abastecimento.getVolume());
        }
        // The popup variant receives the photo but no signature.
        if(getDadosSistema().isCampo("carregaPopupHodometroHorimetro", false)) {
            Static.carregaPopHorimetroObservacoes(Static.TIPO_ABASTECIMENTO,TelaTextoAndFoto.this, abastecimento, base64);
        }else {
            Static.adicionaEventoAbastecimento(this, abastecimento, base64);
            finish();
        }
    }

    /**
     * Builds a deviation report whose description is the picker selections and then the text
     * fields joined with no separator. It sets the deviation state in getVariaveis(), records the
     * event and broadcasts a map update. Because the method is static and public, any activity can
     * raise a deviation, automatic or manual.
     */
    public static void newEventoRelatoDesvio(String tipoEvento, StringBuilder builder, List<EditText> editTextts, List<Spinner> spinners, String base64, Activity activity, boolean automatico) {
        Relato relatoDesvio;
        // A caller can pass text to put in front of the description; with null, the description
        // starts empty.
        if (builder == null) {
            builder = new StringBuilder();
        }
        // Either list may be null and is then skipped. With one picker showing "Rua bloqueada" and
        // no text fields, the description is "Rua bloqueada".
        if (spinners != null) {
            for (Spinner s : spinners) {
                builder.append(s.getSelectedItem().toString());
            }
        }
        if (editTextts != null) {
            for (EditText e : editTextts) {
                builder.append(e.getText());
            }
        }
        // Without a demand, the garage is taken from the driver, and sector and sector group are
        // left null.
        if(getVariaveis().getDemanda() != null) {
            relatoDesvio = new Relato(tipoEvento, builder.toString(),
                    getVariaveis().getDemanda().getGaragem(),
                    getVariaveis().getDemanda().getSetor(),
                    getVariaveis().getDemanda().getGrupo_setor(),automatico);
        }else {
            relatoDesvio = new Relato(tipoEvento, builder.toString(),
                    getVariaveis().getMotorista().getGaragem(),
                    null,
                    null,automatico);
        }


        // The check ignores case, so a description containing "Impossibilidade" also sets the
        // interruption flag.
        if (relatoDesvio.getDescricao().toLowerCase().contains("impossibilidade")) {
            getVariaveis().setDesvioInterrupcao(true);
        }
        // The deviation flag, type and report are stored before the event is recorded and the
        // broadcast is sent.
        getVariaveis().setDesvio(true);
        // 0 = automatic deviation, 1 = manual deviation
        if(automatico) {
            getVariaveis().setTipoDesvio(Static.TIPO_DESVIO_AUTOMATICO);
        }else{
            getVariaveis().setTipoDesvio(Static.TIPO_DESVIO_MANUAL);
        }
        getVariaveis().setRelato(relatoDesvio);
        // Adds a new empty entry to the deviations list for this deviation.
        getVariaveis().getDesvios().add(new ArrayList());
        // The activity passed in is the context for recording the event; the map broadcast uses
        // the application context.
        Static.adicionaEventoRelatoDesvio(activity, relatoDesvio, base64);
        TelaMapa.enviaBroadCast(MyApp.getContext(), true);
    }

    /**
     * Builds an SOS report from the picker selections and text fields, the last known location and
     * the configured list of fiscais, records it with the photo, and closes the activity.
     */
    private void newEventRelatoSOS(String tipoEvento, List<EditText> editTextts, List<Spinner> spinners, String base64) {
        // The parts are joined with no separator, in the same way as the deviation description.
        StringBuilder builder = new StringBuilder();
        for (Spinner s : spinners) {
            builder.append(s.getSelectedItem().toString());
        }
        for (EditText e : editTextts) {
            builder.append(e.getText());
        }
        Relato relatoSOS;
        // Reads the latitude and longitude from the last stored location in both branches; without
        // a demand, the garage comes from the driver and sector and sector group are null.
        if(getVariaveis().getDemanda() != null) {
             relatoSOS = new Relato(tipoEvento, builder.toString(), getVariaveis().getLastLocation().getLatitude(), getVariaveis().getLastLocation().getLongitude(),
                     getDadosSistema().getListFiscais(),
                     getVariaveis().getDemanda().getGaragem(),
                     getVariaveis().getDemanda().getSetor(),
                     getVariaveis().getDemanda().getGrupo_setor());
        }else {
             relatoSOS = new Relato(tipoEvento, builder.toString(), getVariaveis().getLastLocation().getLatitude(), getVariaveis().getLastLocation().getLongitude(),
                     getDadosSistema().getListFiscais(),
                     getVariaveis().getMotorista().getGaragem(),
                     null,
                     null);
        }
        // Unlike the load, unload and refuelling builders, this one has no popup path and always
        // finishes after recording.
        Static.adicionaEventoRelatoSOS(this, relatoSOS, base64);
        finish();
    }
}
