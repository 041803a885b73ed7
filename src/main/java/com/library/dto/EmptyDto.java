package com.library.dto;

/**
 * Model of a server answer that carries no data.
 */
public class EmptyDto {
}
