package br.com.cyteno.model.bean.dto;

/**
 * One delay entry of a flight. Nothing reads its contents yet.
 */
public class DelayDTO {
}
