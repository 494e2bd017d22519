/*
 * Plain data holder extending CamposExtras whose fields are read and replaced through getters and
 * setters with no checks or conversion. Dates (criado, editado and the data_* fields) and
 * capacidade are kept as strings and never parsed here, so their format is whatever the caller
 * supplies. There are two identifiers: id as a string and id_core as an int. toString returns only
 * nome.
 */
package com.galvizo.fleetexpert.garbage.pojo;

public class Executor extends CamposExtras {

    /**
     * A double, left at 0.0 until set.
     */
    private double custo_km;
    /**
     * Creation and edit moments stay as text; nothing here orders or compares them.
     */
    private String criado;
    private String serial;
    private String motorista_ultimo_login;
    /**
     * Textual identifier, separate from the numeric id_core below.
     */
    private String id;
    private String grupo_monitor;
    private String nome;
    private String terminal;
    private String data_ultimo_logout_motorista;
    private String chave_estrangeira;
    /**
     * Capacity is stored as text, so any arithmetic must parse it first.
     */
    private String capacidade;
    private String tipo_veiculo;
    private String editado;
    private String data_ultima_rota;
    private String ordem_servico;
    private String modelo;
    private String grupo;
    private String conta;
    private String data_ultimo_login_motorista;
    private String placa;
    /**
     * Defaults to 0 when never set.
     */
    private int id_core;
    /**
     * Defaults to false, so a record whose setter is never called reads as inactive.
     */
    private boolean ativo;


    public double getCusto_km() {
        return custo_km;
    }

    public void setCusto_km(double custo_km) {
        this.custo_km = custo_km;
    }

    public String getCriado() {
        return criado;
    }

    public void setCriado(String criado) {
        this.criado = criado;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMotorista_ultimo_login() {
        return motorista_ultimo_login;
    }

    public void setMotorista_ultimo_login(String motorista_ultimo_login) {
        this.motorista_ultimo_login = motorista_ultimo_login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrupo_monitor() {
        return grupo_monitor;
    }

    public void setGrupo_monitor(String grupo_monitor) {
        this.grupo_monitor = grupo_monitor;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getData_ultimo_logout_motorista() {
        return data_ultimo_logout_motorista;
    }

    public void setData_ultimo_logout_motorista(String data_ultimo_logout_motorista) {
        this.data_ultimo_logout_motorista = data_ultimo_logout_motorista;
    }

    public String getChave_estrangeira() {
        return chave_estrangeira;
    }

    public void setChave_estrangeira(String chave_estrangeira) {
        this.chave_estrangeira = chave_estrangeira;
    }

    public String getCapacidade() {
        return capacidade;
    }

    public void setCapacidade(String capacidade) {
        this.capacidade = capacidade;
    }

    public String getTipo_veiculo() {
        return tipo_veiculo;
    }

    public void setTipo_veiculo(String tipo_veiculo) {
        this.tipo_veiculo = tipo_veiculo;
    }

    public String getEditado() {
        return editado;
    }

    public void setEditado(String editado) {
        this.editado = editado;
    }

    public String getData_ultima_rota() {
        return data_ultima_rota;
    }

    public void setData_ultima_rota(String data_ultima_rota) {
        this.data_ultima_rota = data_ultima_rota;
    }

    public String getOrdem_servico() {
        return ordem_servico;
    }

    public void setOrdem_servico(String ordem_servico) {
        this.ordem_servico = ordem_servico;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public String getData_ultimo_login_motorista() {
        return data_ultimo_login_motorista;
    }

    public void setData_ultimo_login_motorista(String data_ultimo_login_motorista) {
        this.data_ultimo_login_motorista = data_ultimo_login_motorista;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public int getId_core() {
        return id_core;
    }

    public void setId_core(int id_core) {
        this.id_core = id_core;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    @Override
    public String toString() {
        return nome;
    }
}
