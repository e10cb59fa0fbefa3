package com.bribedex.utils;

/**
 * Small helpers of the app: title case for category names taken from site links, and the chat room
 * ids of a TV show.
 */
public class Utils implements constants {

	/**
	 * Upper-cases the first letter of each space-separated word and lower-cases the rest, e.g.
	 * "love SONGS" becomes "Love Songs".
	 */
	public static String toTitleCase(String input) {
		StringBuilder titleCase = new StringBuilder();
		boolean nextTitleCase = true;
		for (char c : input.toCharArray()) {
			if (Character.isSpaceChar(c)) {
				nextTitleCase = true;
				titleCase.append(c);
			} else if (nextTitleCase) {
				titleCase.append(Character.toTitleCase(c));
				nextTitleCase = false;
			} else {
				titleCase.append(Character.toLowerCase(c));
			}
		}
		return titleCase.toString();
	}

	/**
	 * The chat room of a show: {programme id, schedule id, room id, title}. A show has its own room
	 * when its id is the programme id of one of the chat rooms; any other show (and "0") gets the
	 * general room.
	 */
	public static String[] getChatIDs(String showId) {
		String[][] rooms = {chatRoom_ROADIES, chatRoom_WH, chatRoom_KYY};
		for (String[] room : rooms) {
			if (room[0].equals(showId)) {
				return room;
			}
		}
		return chatRoom_MISC;
	}
}
