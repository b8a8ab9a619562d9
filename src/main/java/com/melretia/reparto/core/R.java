package com.melretia.reparto.core;

public final class R
{
	public static final class styleable
	{
        public static final int TwoWayView_android_orientation = 0;
		public static final int TwoWayView_android_choiceMode = 3;
		public static final int TwoWayView_android_listSelector = 1;
		public static final int TwoWayView_android_drawSelectorOnTop = 2;
		public static final int[] TwoWayView;

		static
		{
			TwoWayView = new int[] {
				0x010100c4, 0x010100fb, 0x010100fc, 0x0101012b
			};
		}
	}

	public static final class drawable
	{
		public static final int ic_launcher = 0x7f020037;
	}

	public static final class string
	{
		public static final int app_name = 0x7f050015;
	}
}
