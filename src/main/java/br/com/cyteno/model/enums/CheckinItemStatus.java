/*
 * Nine plain constants with no data; code that stores ordinals relies on this declaration order,
 * so append new ones at the end.
 */
package br.com.cyteno.model.enums;

public enum CheckinItemStatus {
    AzulCheckinStatusUndefined,
    AzulCheckinStatusMarkSeatUnavailable,
    AzulCheckinStatusMarkSeat,
    AzulCheckinStatusSeatMarked,
    AzulCheckinStatusCheckinFinished,
    AzulCheckinStatusCheckinUnavailable,
    AzulCheckinStatusPriority,
    AzulCheckinStatusNoShow,
    AzulCheckinStatusCheckinFinalized
}
