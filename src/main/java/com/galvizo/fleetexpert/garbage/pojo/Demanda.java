/*
 * Holds the data of one demand (flags, text fields, volumes, map points and a list of Servico
 * objects) and answers questions about its points. The query methods walk servicoList and treat
 * services in two groups: those named "pontos", which hold points of interest, and all the others,
 * which are route services. They then check each PontoMapa's executed flag. getPontosRota derives
 * the number of route points from the trechos of each service, falls back to counting route
 * points, and keeps the result in a field that later calls reuse. All other members are plain
 * accessors, and toString prints most fields for logging.
 */
package com.galvizo.fleetexpert.garbage.pojo;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field gets its default where it is declared, so a new instance has empty lists and an
 * empty map rather than null, and the boolean flags start false.
 */
public class Demanda extends CamposExtras {

    /**
     * Log tag, used only by the Log.i calls in getPontosRota.
     */
    private static final String TAG = "DadosSistema";

    private String contaDemanda;
    private boolean executada=false;
    private boolean aceito=false;
    private boolean gerouAviso = false;
    private boolean iniciada = false;
    private String usuario=null;
    private String dataAtivacao=null;
    private String dataFinalizacao=null;
    private String justificativaAtraso=null;
    private String matricula=null;
    private String justificativa=null;
    private String executor=null;

    /**
     * Starts at 0 and is returned boxed by getUltimoPonto, so that getter never returns null.
     */
    private int ultimoPonto=0;
    /**
     * Holds the value getPontosRota computed. 0 means it has not been computed yet, so any nonzero
     * value is reused as it stands on every later call.
     */
    private int pontosRota = 0;
    /**
     * Starts empty. The has* and count methods also accept null here, since each one checks for
     * null before looping.
     */
    private List<Servico> servicoList = new ArrayList<>();

    /**
     * Printed by toString under the label mapaCamposExtras, not under its own field name.
     */
    private Map<String, String> mapaCamposExtrasAtualizacao = new HashMap<>();

    private int codigoAcao;
    private String data;
    private String identificacao;
    private String id;
    /**
     * A single trecho for the whole demand, separate from the per-service trechos that
     * getPontosRota reads.
     */
    private Trecho trecho;
    private String local=null;
    private String localMotorista=null;
    private String origem=null;
    private String destino=null;
    private long tempoEstimado = 0;
    private String hora=null;
    private String hora_final=null;
    private String responsavel=null;
    private String atividade=null;
    private String treinamento=null;
    private List<String> listLocal = new ArrayList<>();
    private String carreta=null;
    private String numeroCarreta=null;
    private String identificacaoCarreta=null;
    private String tipoMaterial=null;
    private String quantidadeCacambas=null;
    private String descricao=null;
    private String numeroConhecimento=null;
    private String localCarregamento=null;
    private String localDescarregamento=null;
    private String dataCarregamento=null;
    private String dataDescarregamento=null;
    private String statusExecucao=null;
    private String statusInicial=null;
    private List<String> listStatus = new ArrayList<>();
    private int tempoMaxInicio = 0;
    private String motorista=null;
    private String status_ordem=null;
    private String garagem=null;
    private String setor=null;
    private String grupo_setor=null;

    private int tempo_referencia=0;
    private int statusAtrasoDemanda=0;

    /**
     * Volume totals start at 0.0 and change only through their setters.
     */
    private double volume_coletado=0.0;
    private double volume_abastecido=0.0;
    private double volume_descarregado=0.0;

    private float totalPercorrido = 0;

    /**
     * getClassificacao_trecho returns this fixed text until a setter replaces it.
     */
    private String classificacao_trecho = "Não iniciada";

    private PontoMapa aterro = null;
    private PontoMapa base = null;

    /**
     * These four text fields start as empty strings instead of null, unlike most text fields
     * above.
     */
    private String id_programacao = "";
    private String data_atualizacao_modelo_rota = "";
    private String tipo_operacao = "";
    private String trechos_originais = "";

    public boolean isIniciada() {
        return iniciada;
    }
    public void setIniciada(boolean iniciada) {
        this.iniciada = iniciada;
    }

    public String getGaragem() {
        return garagem;
    }

    public void setGaragem(String garagem) {
        this.garagem = garagem;
    }

    /**
     * Returns true when at least one service, of any name, has a point list with one or more
     * entries. A null or empty servicoList gives false.
     */
    public boolean hasPonto(){
        if(servicoList!=null&&servicoList.size()!=0){
            for(Servico servico:servicoList){
                // Returns on the first service that has points, so later services are never
                // inspected.
                if(servico.getListPontos().size() > 0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any point in any service, "pontos" included, still has isExec()
     * false. It gives false when every point is executed or when there are no points at all.
     */
    public boolean hasPontoNaoExecutado(){
        if(servicoList!=null&&servicoList.size()!=0){
            for(Servico servico:servicoList){
                for(PontoMapa ponto : servico.getListPontos()){
                    if(!ponto.isExec()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as it finds a service whose name is not "pontos". Only the name decides
     * the result, so a route service with no points still counts.
     */
    public boolean hasRota(){
        if(servicoList!=null&&servicoList.size()!=0){
            for(Servico servico:servicoList){
                // The literal is on the left of equals, so a service with a null name is treated
                // as a route service here and does not throw.
                if(!"pontos".equals(servico.getNome()) && servico.getListPontos().size() >= 0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like hasPontoNaoExecutado, but only points in services not named "pontos" are checked. A
     * null name counts as a route service, for the same reason as in hasRota.
     */
    public boolean hasRotaNaoExec(){
        if(servicoList!=null&&servicoList.size()!=0){
            for(Servico servico:servicoList){
                if(!"pontos".equals(servico.getNome())){
                    for(PontoMapa ponto : servico.getListPontos()){
                        if(!ponto.isExec()){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike hasRota, a service with a null name is skipped here and is never treated as "pontos".
     */
    public boolean hasPontoInteresse(){
        if(servicoList!=null&&servicoList.size()>0){
            for(Servico servico:servicoList){
                if(servico.getNome()!=null&&servico.getNome().equals("pontos")){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if a service named "pontos" still has a point with isExec() false. Route
     * services are ignored.
     */
    public boolean hasPontoInteresseNaoExec(){
        if(servicoList!=null&&servicoList.size()!=0){
            for(Servico servico:servicoList){
                if(servico.getNome()!=null && servico.getNome().equals("pontos")){
                    for(PontoMapa ponto : servico.getListPontos()){
                        if(!ponto.isExec()){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds the route point count in two steps. First it takes the largest getIdx_final() over
     * every non-null trecho of every service. Example: trechos ending at 12 and 30 give 30. If
     * that is still 0, it adds up the point counts of services not named "pontos". The result
     * stays in pontosRota, so once it is nonzero, later changes to servicoList are not picked up
     * until setPontosRota(0) is called.
     */
    public int getPontosRota() {

        // Skipped when a value is already held, which also turns off the per-trecho logging below.
        if(pontosRota == 0){
            Log.i(TAG, "getPontosRota...");
            if (servicoList != null && servicoList.size() > 0) {
                for (Servico servico : servicoList) {
                    if(servico != null && servico.getTrechos() != null) {
                        for (Trecho trecho : servico.getTrechos()) {
                            if(trecho != null) {
                                Log.i(TAG, "getPontosRota trecho " + trecho.getIdx_inicial() + " ate " + trecho.getIdx_final() + " tipo "+ trecho.getClassificacao_nome());
                                // Starts from 0 and only ever grows, so a trecho whose final index
                                // is 0 or negative never changes the value.
                                if (pontosRota < trecho.getIdx_final()) {
                                    pontosRota = trecho.getIdx_final();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sem trechos: conta os pontos dos servicos de rota
        if(pontosRota == 0){
            // Reached only when no trecho gave a positive index. Example: a route service with 5
            // points and a "pontos" service with 3 points give 5, and the 3 points of interest are
            // left out.
            if (servicoList != null && servicoList.size() > 0) {
                for (Servico servico : servicoList) {
                    if(servico != null &&
                       servico.getListPontos() != null &&
                       servico.getNome() != null &&
                       !servico.getNome().equals("pontos")) {
                        // Here a service with a null name is skipped, unlike in hasRota, which
                        // counts it as a route service.
                        pontosRota += servico.getListPontos().size();
                    }
                }
            }
        }

        return pontosRota;
    }

    /**
     * Replaces the value getPontosRota holds. Passing 0 makes the next get compute it again from
     * servicoList.
     */
    public void setPontosRota(int pontosRota) {
        this.pontosRota = pontosRota;
    }

    /**
     * Counts points in services named "pontos" whose latitude and longitude are both nonzero.
     * Example: points at (-23.5, -46.6), (0, -46.6) and (-23.5, 0) give 1, because a zero in
     * either coordinate leaves the point out.
     */
    public int countPontosInteresse(){
        int count = 0;
        if(servicoList!=null&&servicoList.size()!=0){
            for(Servico servico:servicoList){
                if(servico.getNome()!=null && servico.getNome().equals("pontos")) {
                    for (PontoMapa ponto : servico.getListPontos()) {
                        if (ponto.getLatitude() != 0 && ponto.getLongitude() != 0) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    public String getStatus_ordem() {
        return status_ordem;
    }
    public void setStatus_ordem(String status_ordem) {
        this.status_ordem = status_ordem;
    }
    public String getMotorista() {
        return motorista;
    }
    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }
    public int getTempoMaxInicio() {
        return tempoMaxInicio;
    }
    public void setTempoMaxInicio(int tempoMaxInicio) {
        this.tempoMaxInicio = tempoMaxInicio;
    }
    public String getUsuario() {
        return usuario;
    }
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
    public String getStatusInicial() {
        return statusInicial;
    }
    public void setStatusInicial(String statusInicial) {
        this.statusInicial = statusInicial;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    /**
     * Returns the list object itself, so changes made by the caller show up inside this demand.
     */
    public List<String> getListStatus() {
        return listStatus;
    }
    /**
     * Keeps the list passed in rather than a copy, and null is accepted.
     */
    public void setListStatus(List<String> listStatus) {
        this.listStatus = listStatus;
    }
    public String getStatusExecucao() {
        return statusExecucao;
    }
    public void setStatusExecucao(String statusExecucao) {
        this.statusExecucao = statusExecucao;
    }
    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    public String getNumeroConhecimento() {
        return numeroConhecimento;
    }
    public void setNumeroConhecimento(String numeroConhecimento) {
        this.numeroConhecimento = numeroConhecimento;
    }
    public String getLocalCarregamento() {
        return localCarregamento;
    }
    public void setLocalCarregamento(String localCarregamento) {
        this.localCarregamento = localCarregamento;
    }
    public String getLocalDescarregamento() {
        return localDescarregamento;
    }
    public void setLocalDescarregamento(String localDescarregamento) {
        this.localDescarregamento = localDescarregamento;
    }
    public String getDataCarregamento() {
        return dataCarregamento;
    }
    public void setDataCarregamento(String dataCarregamento) {
        this.dataCarregamento = dataCarregamento;
    }
    public String getDataDescarregamento() {
        return dataDescarregamento;
    }
    public void setDataDescarregamento(String dataDescarregamento) {
        this.dataDescarregamento = dataDescarregamento;
    }
    public String getJustificativa() {
        return justificativa;
    }
    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }
    public String getHora_final() {
        return hora_final;
    }
    public void setHora_final(String hora_final) {
        this.hora_final = hora_final;
    }
    public String getMatricula() {
        return matricula;
    }
    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }
    public String getLocalMotorista() {
        return localMotorista;
    }
    public void setLocalMotorista(String localMotorista) {
        this.localMotorista = localMotorista;
    }
    public String getJustificativaAtraso() {
        return justificativaAtraso;
    }
    public void setJustificativaAtraso(String justificativaAtraso) {
        this.justificativaAtraso = justificativaAtraso;
    }
    public int getCodigoAcao() {
        return codigoAcao;
    }
    public void setCodigoAcao(int codigoAcao) {
        this.codigoAcao = codigoAcao;
    }
    public String getIdentificacaoCarreta() {
        return identificacaoCarreta;
    }
    public void setIdentificacaoCarreta(String identificacaoCarreta) {
        this.identificacaoCarreta = identificacaoCarreta;
    }
    public String getTipoMaterial() {
        return tipoMaterial;
    }
    public void setTipoMaterial(String tipoMaterial) {
        this.tipoMaterial = tipoMaterial;
    }
    public String getCarreta() {
        return carreta;
    }
    public void setCarreta(String carreta) {
        this.carreta = carreta;
    }
    public boolean isGerouAviso() {
        return gerouAviso;
    }
    public void setGerouAviso(boolean gerouAviso) {
        this.gerouAviso = gerouAviso;
    }
    public long getTempoEstimado() {
        return tempoEstimado;
    }
    public void setTempoEstimado(long tempoEstimado) {
        this.tempoEstimado = tempoEstimado;
    }
    public String getDataAtivacao() {
        return dataAtivacao;
    }
    public void setDataAtivacao(String dataAtivacao) {
        this.dataAtivacao = dataAtivacao;
    }
    public String getDataFinalizacao() {
        return dataFinalizacao;
    }
    public void setDataFinalizacao(String dataFinalizacao) {
        this.dataFinalizacao = dataFinalizacao;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public String getIdentificacao() {
        return identificacao;
    }
    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }
    public boolean isAceito() {
        return aceito;
    }
    public void setAceito(boolean aceito) {
        this.aceito = aceito;
    }
    public String getTreinamento() {
        return treinamento;
    }
    public void setTreinamento(String treinamento) {
        this.treinamento = treinamento;
    }
    public boolean isExecutada() {
        return executada;
    }
    public void setExecutada(boolean executada) {
        this.executada = executada;
    }
    public String getLocal() {
        return local;
    }
    public void setLocal(String local) {
        this.local = local;
    }
    public String getOrigem() {
        return origem;
    }
    public void setOrigem(String origem) {
        this.origem = origem;
    }
    public String getDestino() {
        return destino;
    }
    public void setDestino(String destino) {
        this.destino = destino;
    }
    public String getHora() {
        return hora;
    }
    public void setHora(String hora) {
        this.hora = hora;
    }
    public String getResponsavel() {
        return responsavel;
    }
    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }
    public String getAtividade() {
        return atividade;
    }
    public void setAtividade(String atividade) {
        this.atividade = atividade;
    }
    public List<String> getListLocal() {
        return listLocal;
    }
    public void setListLocal(List<String> listLocal) {
        this.listLocal = listLocal;
    }
    public String getNumeroCarreta() {
        return numeroCarreta;
    }
    public void setNumeroCarreta(String numeroCarreta) {
        this.numeroCarreta = numeroCarreta;
    }
    public String getQuantidadeCacambas() {
        return quantidadeCacambas;
    }
    public void setQuantidadeCacambas(String quantidadeCacambas) {
        this.quantidadeCacambas = quantidadeCacambas;
    }
    public int getTempo_referencia() {
        return tempo_referencia;
    }
    public void setTempo_referencia(int tempo_referencia) {
        this.tempo_referencia = tempo_referencia;
    }
    public int getStatusAtrasoDemanda() {
        return statusAtrasoDemanda;
    }
    public void setStatusAtrasoDemanda(int statusAtrasoDemanda) {
        this.statusAtrasoDemanda = statusAtrasoDemanda;
    }
    public String getContaDemanda() {
        return contaDemanda;
    }
    public void setContaDemanda(String contaDemanda) {
        this.contaDemanda = contaDemanda;
    }
    /**
     * Returns the live list. Adding or removing services through it changes what the has* methods
     * report, but a pontosRota value that was already computed stays as it is.
     */
    public List<Servico> getServicoList() {
        return servicoList;
    }
    /**
     * Swapping the list does not reset pontosRota. Call setPontosRota(0) as well if the count must
     * follow the new services.
     */
    public void setServicoList(List<Servico> servicoList) {
        this.servicoList = servicoList;
    }
    public double getVolume_coletado() {
        return volume_coletado;
    }
    public void setVolume_coletado(double volume_coletado) {
        this.volume_coletado = volume_coletado;
    }
    public double getVolume_abastecido() {
        return volume_abastecido;
    }
    public void setVolume_abastecido(double volume_abastecido) {
        this.volume_abastecido = volume_abastecido;
    }
    public double getVolume_descarregado() {
        return volume_descarregado;
    }
    public void setVolume_descarregado(double volume_descarregado) {
        this.volume_descarregado = volume_descarregado;
    }
    /**
     * Returns "Não iniciada" until a new classification is set.
     */
    public String getClassificacao_trecho() {
        return classificacao_trecho;
    }
    public void setClassificacao_trecho(String classificacao_trecho) {
        this.classificacao_trecho = classificacao_trecho;
    }
    public float getTotalPercorrido() {
        return totalPercorrido;
    }
    public void setTotalPercorrido(float totalPercorrido) { this.totalPercorrido = totalPercorrido; }
    public String getExecutor() {
        return executor;
    }
    public void setExecutor(String executor) { this.executor = executor; }
    public PontoMapa getAterro() {
        return aterro;
    }
    public void setAterro(PontoMapa aterro) {
        this.aterro = aterro;
    }
    public PontoMapa getBase() {
        return base;
    }
    public void setBase(PontoMapa base) {
        this.base = base;
    }
    public Trecho getTrecho() {
        return trecho;
    }
    public void setTrecho(Trecho trecho) { this.trecho = trecho; }
    public String getSetor() { return setor; }
    public void setSetor(String setor) { this.setor = setor; }
    public String getGrupo_setor() { return grupo_setor; }
    public void setGrupo_setor(String grupo_setor) { this.grupo_setor = grupo_setor; }
    public String getId_programacao() { return id_programacao; }
    public void setId_programacao(String id_programacao) { this.id_programacao = id_programacao; }
    public String getData_atualizacao_modelo_rota() { return data_atualizacao_modelo_rota; }
    public void setData_atualizacao_modelo_rota(String data_atualizacao_modelo_rota) { this.data_atualizacao_modelo_rota = data_atualizacao_modelo_rota; }
    public String getTipo_operacao() { return tipo_operacao; }
    public void setTipo_operacao(String tipo_operacao) { this.tipo_operacao = tipo_operacao; }


    /**
     * Lists most fields, with servicoList printed through each element's toString. ultimoPonto,
     * pontosRota, trecho, aterro, base and the four fields that default to empty strings are left
     * out. Because servicoList can be long, the resulting string may be large.
     */
    @Override
    public String toString() {
        return "Demanda{" +
                "contaDemanda='" + contaDemanda + '\'' +
                ", executada=" + executada +
                ", aceito=" + aceito +
                ", gerouAviso=" + gerouAviso +
                ", iniciada=" + iniciada +
                ", usuario='" + usuario + '\'' +
                ", dataAtivacao='" + dataAtivacao + '\'' +
                ", dataFinalizacao='" + dataFinalizacao + '\'' +
                ", justificativaAtraso='" + justificativaAtraso + '\'' +
                ", matricula='" + matricula + '\'' +
                ", justificativa='" + justificativa + '\'' +
                ", executor='" + executor + '\''  +
                ", mapaCamposExtras=" + mapaCamposExtrasAtualizacao +
                ", codigoAcao=" + codigoAcao +
                ", data='" + data + '\'' +
                ", identificacao='" + identificacao + '\'' +
                ", id='" + id + '\'' +
                ", local='" + local + '\'' +
                ", localMotorista='" + localMotorista + '\'' +
                ", origem='" + origem + '\'' +
                ", destino='" + destino + '\'' +
                ", tempoEstimado=" + tempoEstimado +
                ", hora='" + hora + '\'' +
                ", hora_final='" + hora_final + '\'' +
                ", responsavel='" + responsavel + '\'' +
                ", atividade='" + atividade + '\'' +
                ", treinamento='" + treinamento + '\'' +
                ", listLocal=" + listLocal +
                ", carreta='" + carreta + '\'' +
                ", numeroCarreta='" + numeroCarreta + '\'' +
                ", identificacaoCarreta='" + identificacaoCarreta + '\'' +
                ", tipoMaterial='" + tipoMaterial + '\'' +
                ", quantidadeCacambas='" + quantidadeCacambas + '\'' +
                ", descricao='" + descricao + '\'' +
                ", numeroConhecimento='" + numeroConhecimento + '\'' +
                ", localCarregamento='" + localCarregamento + '\'' +
                ", localDescarregamento='" + localDescarregamento + '\'' +
                ", dataCarregamento='" + dataCarregamento + '\'' +
                ", dataDescarregamento='" + dataDescarregamento + '\'' +
                ", statusExecucao='" + statusExecucao + '\'' +
                ", statusInicial='" + statusInicial + '\'' +
                ", listStatus=" + listStatus +
                ", tempoMaxInicio=" + tempoMaxInicio +
                ", motorista='" + motorista + '\'' +
                ", status_ordem='" + status_ordem + '\'' +
                ", garagem='" + garagem + '\'' +
                ", setor='" + setor + '\'' +
                ", grupo_setor='" + grupo_setor + '\'' +
                ", tempo_referencia=" + tempo_referencia +
                ", statusAtrasoDemanda=" + statusAtrasoDemanda +

                ", volume_coletado=" + volume_coletado +
                ", volume_abastecido=" + volume_abastecido +
                ", volume_descarregado=" + volume_descarregado +
                ", totalPercorrido=" + totalPercorrido +
                ", classificacao_trecho='" + classificacao_trecho + '\'' +

                ", servicoList= " + servicoList + '\'' +
                '}';
    }

    /**
     * Returns the live map, so entries the caller adds are seen by this demand and printed by
     * toString.
     */
    public Map<String, String> getMapaCamposExtrasAtualizacao() { return mapaCamposExtrasAtualizacao; }
    public void setMapaCamposExtrasAtualizacao(Map<String, String> mapaCamposExtrasAtualizacao) { this.mapaCamposExtrasAtualizacao = mapaCamposExtrasAtualizacao; }
    /**
     * Returns Integer boxed from the int field, so the result is never null and unboxing it is
     * always possible.
     */
    public Integer getUltimoPonto() {
        return ultimoPonto;
    }
    public void setUltimoPonto(int ultimoPonto) {
        this.ultimoPonto = ultimoPonto;
    }
}
