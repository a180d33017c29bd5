/*
 * Holds the table and column names for the five tables the content provider serves, one nested
 * class per table. Each class pairs DATABASE_TABLE with its column keys. The provider uses the id
 * keys in its single-row where clauses, and the adapters use the activity keys for their updates.
 */
package com.zenritro.ween.data;

public final class WeenContract {

	/**
	 * Activity table contract
	 */
	public static class Activity {

		/**
		 * This is the same string as WeenContentProvider.activityTable, and the two must stay
		 * equal so that contract names and provider URIs refer to one table.
		 */
		public static final String DATABASE_TABLE = "ActivityTable";

		/**
		 * The provider compares this column with the numeric segment of ActivityTable/<id> URIs
		 * when deleting or updating.
		 */
		public static final String KEY_ACTIVITY_ID = "activityID";
		public static final String KEY_ACTIVITY_TYPE = "activityType";
		public static final String KEY_ACTIVITY_TITLE = "activityTitle";
		public static final String KEY_ACTIVITY_PROGRESS_STATUS = "activityProgressStatus";
		public static final String KEY_ACTIVITY_PRIORITY = "activityPriority";
		public static final String KEY_ACTIVITY_COLOR = "activityColor";
		public static final String KEY_ACTIVITY_REMINDER_TIME = "activityReminder";
		public static final String KEY_ACTIVITY_TIMESTAMP = "activityTimestamp";
		/**
		 * The checklist adapters store a checklist's items here joined with commas, with checked
		 * items ending in "qzxqzx".
		 */
		public static final String KEY_ACTIVITY_DETAIL = "activityDetail";
		public static final String KEY_ACTIVITY_RESOURCES = "activityResources";
		public static final String KEY_WEEK_DAY_ID = "weekDayID";
	}

	/**
	 * Bible Table contract
	 */
	public static class Bible {

		public static final String DATABASE_TABLE = "Bible";

		/**
		 * The provider uses this column for single-row Bible deletes and updates. Its query writes
		 * the same name as a literal.
		 */
		public static final String KEY_SCRIPTURE_ID = "scriptureID";
		public static final String KEY_VERSE_TEXT = "verseText";
		public static final String KEY_SCRIPTURE_Timestamp = "scriptureTimestamp";
		public static final String KEY_VERSE_REFERENCE = "verseReference";
	}

	/**
	 * Quotes Table contract
	 */
	public static class Quotes {

		public static final String DATABASE_TABLE = "Quote";

		public static final String KEY_QUOTE_ID = "quoteID";
		public static final String KEY_QUOTE = "quote";
		public static final String KEY_AUTHOR = "quoteAuthor";
		public static final String KEY_QUOTE_TIMESTAMP = "quoteTimestamp";

	}

	/**
	 * Tips Table contract
	 */
	public static class Tips {

		public static final String DATABASE_TABLE = "Tip";

		public static final String KEY_TIP_ID = "tipID";
		public static final String KEY_TITLE = "title";
		public static final String KEY_AUTHOR = "author";
		public static final String KEY_DETAIL = "detail";

	}

	/**
	 * Interesting facts Table contract
	 */
	public static class InterestingFacts {

		public static final String DATABASE_TABLE = "InterestingFacts";

		/**
		 * The provider uses this column for single-row fact updates. Fact queries by id write
		 * "factID" as a literal.
		 */
		public static final String KEY_FACT_ID = "factID";
		public static final String KEY_FACT_TITLE = "factTitle";
		public static final String KEY_FACT_DETAIL = "factDetail";

	}

}
