package com.minevo.doudou.public_chat_hall.event;

/** The @ search screen finished with a pick: the picker confirms its selection. */
public class AitSearchCompleteEvent {
}
