/*
 * Keeps signed integers far beyond the range of long as a sign plus seven base-10^17 sections
 * (index 0 least significant), and does in-place add, subtract, scale by double, compare, ratio,
 * parse, short display and preference storage on them. add and sub pick between same-sign addition
 * and magnitude subtraction by sign, and every overflow saturates through setMax and returns
 * false. TEMP1, TEMP2 and the myLongs pool are static scratch shared by all instances. init should
 * fill the pool before getTemp is used heavily, and each getTemp must be paired with free.
 */
package com.wellelia.objects;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;

import java.util.Stack;

public class MyLong
{
	// Each element of number holds 17 decimal digits
	public final static long DENOM = 100000000000000000L;
	
	private static final int LENGTH = 7;

	/**
	 * Static scratch values: subtract(MyLong) and getPref(String, long) write TEMP1, sub(MyLong)
	 * writes TEMP2, so a caller's value kept in them is overwritten by the next such call.
	 */
	private static MyLong TEMP1 = new MyLong();
	private static MyLong TEMP2 = new MyLong();

	public static final MyLong HALFMAX = new MyLong(49999999999999999L, 6);

	public long[] number;
	public int sign = 1;

	/**
	 * Pool of reusable instances: getTemp pops from it and free resets and pushes back.
	 */
	public static Stack<MyLong> myLongs = new Stack<MyLong>();

	public MyLong()
	{
		setup();
	}

	public MyLong(long in)
	{
		setup();
		set(in);
	}

	public MyLong(long in, int rank)
	{
		setup();
		set(in, rank);
	}

	public MyLong(MyLong in)
	{
		setup();
		set(in);
	}

	public MyLong(String in)
	{
		setup();
		set(in);
	}

	private void setup()
	{
		number = new long[LENGTH];
	}

	public boolean mult(int in)
	{
		return multFloat(in);
	}

	/**
	 * Multiplies section by section from the bottom; the carry from section i is added only after
	 * section i+1 has been multiplied, so it is not scaled twice. A final carry saturates to
	 * setMax, which also resets the sign to positive.
	 */
	public boolean multFloat(double in)
	{
		long carry = 0;
		long prevCarry = 0;

		sign = (in < 0 ? -1 : 1) * sign;
		in = Math.abs(in);

		for (int i = 0; i < LENGTH; i++)
		{
			carry = multSection(i, in);
			number[i] += prevCarry;
			carry += number[i] / DENOM;
			number[i] = number[i] % DENOM;
			prevCarry = carry;
		}

		if (prevCarry > 0)
		{
			setMax();
			return false;
		}

		return true;
	}

	// Multiplies one section in place, pushing the fractional part into the section below;
	// returns the carry for the next section up.
	long multSection(int index, double in)
	{
		double modifier;
		long carry = 0;
		int prevIndex = index - 1;

		long first = (long) (number[index] * in);
		if (first >= 0 && first <= DENOM)
		{
			modifier = number[index] * in;
			number[index] = first;
			modifier = modifier % 1;
		}
		else
		{
			// Dividing the larger factor by 1e17 before multiplying keeps more of the double's
			// precision.
			if (number[index] > in)
				modifier = ((number[index] / 1e17) * in);
			else
				modifier = (number[index] * (in / 1e17));
			carry = (long) (modifier);
			modifier = modifier % 1;
			prevIndex = index;
			number[index] = 0;
		}

		if (modifier < 1 && modifier > 0 && prevIndex >= 0)
		{
			number[prevIndex] += modifier * 1e17;
			long fracCarry = number[prevIndex] / DENOM;
			number[prevIndex] = number[prevIndex] % DENOM;

			if (prevIndex < index)
			{
				number[index] += fracCarry;
				carry += number[index] / DENOM;
				number[index] = number[index] % DENOM;
			}
			else
				carry += fracCarry;
		}

		return carry;
	}

	public boolean div(double in)
	{
		return multFloat(1 / in);
	}

	public boolean sub(long in)
	{
		return add(-in);
	}

	public boolean sub(MyLong in)
	{
		TEMP2.set(in);
		TEMP2.sign *= -1;
		return add(TEMP2);
	}

	public boolean add(long in)
	{
		// Zero returns early because Math.signum(0) would differ from sign and send it to
		// subtract.
		if (in == 0)
			return true;
		if (Math.signum(in) != sign) return subtract(in);
		if (in < 0) in *= -1;
		// The low 17 digits go into section 0 and in / DENOM joins the carry, so no section is
		// ever pushed past long range.
		number[0] += in % DENOM;
		long carry = (number[0] / DENOM) + in / DENOM;
		number[0] = number[0] % DENOM;
		int i = 1;
		while (carry > 0 && i < LENGTH)
		{
			number[i] += carry;
			carry = number[i] / DENOM;
			number[i] = number[i] % DENOM;
			i++;
		}
		if (carry > 0)
		{
			setMax();
			return false;
		}
		return true;
	}

	public MyLong set(MyLong in)
	{
		sign = in.sign;
		for (int i = 0; i < LENGTH; i++)
			number[i] = in.number[i];
		return this;
	}

	/**
	 * Finds the larger magnitude from the top down; on a tie in is treated as greater, giving
	 * zero. The larger is copied into TEMP1 because borrowing decrements its sections in place.
	 * The result takes the larger operand's sign, and zero is forced positive.
	 */
	private boolean subtract(MyLong in)
	{
		MyLong greater;
		MyLong lesser;
		boolean isInGreater = true;
		int i = LENGTH - 1;
		while (isInGreater && i >= 0)
		{
			if (number[i] > in.number[i])
				isInGreater = false;
			else if (number[i] < in.number[i])
				break;
			i--;
		}
		greater = this;
		lesser = in;
		if (isInGreater)
		{
			greater = in;
			lesser = this;
		}
		greater = TEMP1.set(greater);
		long[] greaterNum = greater.number;
		long[] lesserNum = lesser.number;

		for (i = 0; i < LENGTH; i++)
		{
			number[i] = greaterNum[i] - lesserNum[i];
			if (number[i] < 0)
			{
				if (i + 1 >= LENGTH)
				{
					setMax();
					sign = greater.sign;
					return false;
				}
				greaterNum[i + 1]--;
				number[i] += DENOM;
			}
		}
		sign = greater.sign;
		if (equal(0))
			sign = 1;
		return true;
	}

	private boolean subtract(long in)
	{
		long orig = in;
		in = Math.abs(in);
		// Only sections 0 and 1 can hold a long, so any nonzero higher section makes this the
		// larger magnitude.
		boolean isInGreater = (in % DENOM >= number[0]);
		long fill = in / DENOM;
		if (fill != number[1])
			isInGreater = fill > number[1];
		for (int i = 2; isInGreater && i < LENGTH; i++)
		{
			if (number[i] > 0)
				isInGreater = false;
		}

		if (isInGreater)
		{
			in = in - number[0];
			in = in - (number[1] * DENOM);
			sign = orig < 0 ? -1 : 1;
			number[0] = (in) % DENOM;
			number[1] = (in) / DENOM;
		}
		else
		{
			number[0] -= (in) % DENOM;
			number[1] -= (in) / DENOM;

			// Borrow from the next section while a section is negative
			int i = 0;
			while (i < LENGTH && number[i] < 0)
			{
				number[i] += DENOM;
				i++;
				if (i < LENGTH)
					number[i]--;
			}
			if (i == LENGTH && number[LENGTH - 1] < 0)
				return false;
		}
		if (equal(0))
			sign = 1;
		return true;
	}

	/**
	 * The long overloads below compare through a pooled temporary that is returned with free
	 * before the result is returned.
	 */
	public boolean equal(long in)
	{
		MyLong temp = getTemp();
		temp.set(in);
		boolean ret = equal(temp);
		temp.free();
		return ret;
	}

	public boolean lessThan(long in)
	{
		MyLong temp = getTemp();
		temp.set(in);
		boolean ret = lessThan(temp);
		temp.free();
		return ret;
	}

	public boolean lessThanEqual(long in)
	{
		MyLong temp = getTemp();
		temp.set(in);
		boolean ret = lessThanEqual(temp);
		temp.free();
		return ret;
	}

	public boolean greaterThan(long in)
	{
		MyLong temp = getTemp();
		temp.set(in);
		boolean ret = greaterThan(temp);
		temp.free();
		return ret;
	}

	public boolean greaterThanEqual(long in)
	{
		MyLong temp = getTemp();
		temp.set(in);
		boolean ret = greaterThanEqual(temp);
		temp.free();
		return ret;
	}

	/**
	 * Signs are compared first; for two negatives a larger magnitude means the smaller value, so
	 * the section test is reversed.
	 */
	public boolean lessThan(MyLong in)
	{
		if (sign >= in.sign)
		{
			if (sign > in.sign)
				return false;

			if (sign < 0)
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] > in.number[i])
						return true;
					else if (number[i] != in.number[i])
						return false;
				}
			}
			else
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] < in.number[i])
						return true;
					else if (number[i] != in.number[i])
						return false;
				}
			}
		}
		else
			return true;
		return false;
	}

	/**
	 * When every section is equal the loop falls through to return true.
	 */
	public boolean lessThanEqual(MyLong in)
	{
		if (sign >= in.sign)
		{
			if (sign > in.sign)
				return false;

			if (sign < 0)
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] <= in.number[i])
					{
						if (number[i] != in.number[i])
							return false;
					}
					else
						return true;
				}
			}
			else
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] >= in.number[i])
					{
						if (number[i] != in.number[i])
							return false;
					}
					else
						return true;
				}
			}
		}
		else
			return true;
		return true;
	}

	public boolean greaterThan(MyLong in)
	{
		if (sign <= in.sign)
		{
			if (sign < in.sign)
				return false;

			if (sign < 0)
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] < in.number[i])
						return true;
					else if (number[i] != in.number[i])
						return false;
				}
			}
			else
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] > in.number[i])
						return true;
					else if (number[i] != in.number[i])
						return false;
				}
			}
		}
		else
			return true;
		return false;
	}

	public boolean greaterThanEqual(MyLong in)
	{
		if (sign <= in.sign)
		{
			if (sign < in.sign)
				return false;

			if (sign < 0)
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] >= in.number[i])
					{
						if (number[i] != in.number[i])
							return false;
					}
					else
						return true;
				}
			}
			else
			{
				for (int i = LENGTH - 1; i >= 0; i--)
				{
					if (number[i] <= in.number[i])
					{
						if (number[i] != in.number[i])
							return false;
					}
					else
						return true;
				}
			}
		}
		else
			return true;
		return true;
	}

	/**
	 * Magnitudes must match in every section; an all-zero value equals another zero whatever the
	 * signs.
	 */
	public boolean equal(MyLong in)
	{
		boolean ret = false;
		boolean isZero = true;
		for (int i = 0; i < LENGTH; i++)
		{
			if (number[i] != in.number[i])
				return ret;
			if (number[i] != 0)
				isZero = false;
		}

		if (isZero)
			ret = true;
		else if (sign == in.sign)
			ret = true;

		return ret;
	}

	/**
	 * Returns the ratio of magnitudes as a double. A larger this is handled as the reciprocal of
	 * in.div(this), so the code below works with this at most in. Only the top one or two sections
	 * are used; example: this section 0 = 5e16, in section 1 = 1 gives 5e16/1e17 / 1 = 0.5.
	 */
	public double div(MyLong in)
	{
		if (greaterThan(in))
			return 1 / in.div(this);

		int thisRank = getRank();
		int inRank = in.getRank();
		long thisMSL = number[thisRank];
		long inMSL = in.number[inRank];
		if (inRank == thisRank)
		{
			if (thisRank > 0)
				return (thisMSL + number[thisRank - 1] / 1e17)
						/ (inMSL + in.number[inRank - 1] / 1e17);
			return (double) thisMSL / (double) inMSL;
		}
		// Ranks two or more apart give a ratio below about 1e-17, reported as 1e-20 for a positive
		// value.
		if (inRank - thisRank > 1)
		{
			return greaterThan(0) ? 1e-20 : 0;
		}

		if (thisRank > inRank)
		{
			return 1;
		}

		double divisor = inMSL;
		if (inRank > 0)
		{
			divisor = inMSL + in.number[inRank - 1] / 1e17;
		}
		return (thisMSL / 1e17) / (divisor);
	}

	public boolean add(MyLong in)
	{
		MyLong temp = null;
		if (this == in)
		{
			in = getTemp().set(in);
			temp = in;
		}

		if (in.sign != sign)
		{
			boolean ret = subtract(in);
			if (temp != null)
				temp.free();
			return ret;
		}

		long carry = 0;
		int i = 0;
		do
		{
			number[i] += (in.number[i] % DENOM) + carry;

			carry = (number[i] / DENOM) + in.number[i] / DENOM;
			number[i] = number[i] % DENOM;
			i++;
		} while (i < LENGTH);

		if (carry > 0)
		{
			if (temp != null)
				temp.free();
			setMax();
			return false;
		}

		if (temp != null)
			temp.free();
		return true;
	}

	public void setMax()
	{
		reset();
		for (int i = 0; i < LENGTH; i++)
		{
			number[i] = DENOM - 1;
		}
	}

	/**
	 * Sign and magnitude are split; the low 17 digits go to section 0 and the rest to section 1.
	 */
	public MyLong set(long in)
	{
		reset();
		sign = (in < 0 ? -1 : 1);
		long in2 = sign * in;
		number[0] += in2 % DENOM;
		number[1] = (number[0] / DENOM) + in2 / DENOM;
		return this;
	}

	/**
	 * Places in at section rank, spilling its high digits into rank + 1 unless rank is the top
	 * section; a rank past the top leaves zero.
	 */
	public MyLong set(long in, int rank)
	{
		reset();

		if (rank <= LENGTH - 1)
		{
			sign = (in < 0 ? -1 : 1);
			number[rank] = in % DENOM;
			if (rank < LENGTH - 1)
				number[rank + 1] = in / DENOM;
		}
		return this;
	}

	/**
	 * Index of the highest nonzero section, or 0 for zero.
	 */
	public int getRank()
	{
		int i = (LENGTH - 1);
		while (i >= 0)
		{
			if (number[i] != 0)
				break;
			i--;
		}
		if (i < 0)
			i = 0;
		return i;
	}

	/**
	 * Reads decimal digits after an optional '-' from the right, 17 per section: a 21-digit string
	 * puts its last 17 digits in section 0 and its first 4 in section 1. Empty input gives zero.
	 */
	public MyLong set(String in)
	{
		reset();
		if (in.length() == 0)
			return this;

		if (in.charAt(0) == '-')
		{
			sign = -1;
			in = in.substring(1);
		}

		int i = 0;
		while (in.length() > 0)
		{
			if (in.length() < 17)
			{
				number[i] = Long.valueOf(in);
				break;
			}
			number[i] = Long.valueOf(in.substring(in.length() - 17, in.length()));
			in = in.substring(0, in.length() - 17);
			i++;
		}
		return this;
	}

	public void reset()
	{
		for (int i = 0; i < LENGTH; i++)
			number[i] = 0;
		sign = 1;
	}

	/**
	 * Prints the top nonzero section unpadded and every lower one padded to 17 digits; zero gives
	 * an empty string and the sign is not printed.
	 */
	public String toStringLiteral()
	{
		String ret = "";
		boolean started = false;
		for (int i = LENGTH - 1; i >= 0; i--)
		{
			if (!started && number[i] > 0)
			{
				ret += "" + number[i];
				started = true;
			}
			else if (started)
				ret += String.format("%017d", number[i]);
		}

		return ret;
	}

	/**
	 * Builds a leading value between 1 and 10 from the top section, adding the next section when
	 * the top one is under 100, and turns rank into the total digit count. Up to 21 digits use K,
	 * M and one B per 9 digits: 1234567 gives 1.23M. From 22 digits the value is scaled to 1 to 3
	 * integer digits and given a two-letter suffix from denotation: 22 digits give CC and 25
	 * digits give CD. The sign is not shown.
	 */
	public String toString()
	{
		String ret = "";
		int rank = getRank();
		long mostSignificant = number[rank];
		double decimal = 0;
		if (mostSignificant < 100 && rank > 0)
		{
			decimal = mostSignificant + (double) number[rank - 1] / 1e17;
			if (mostSignificant >= 1)
				decimal = decimal / Math.pow(10, (long) Math.log10(mostSignificant));
		}
		else if (mostSignificant >= 1)
			decimal = (double)mostSignificant / Math.pow(10, (long) Math.log10(mostSignificant));
		if (mostSignificant >= 1)
			rank = (int) ( (rank * 17) + Math.log10(mostSignificant) + 1);

		int billions = (rank - 1) / 9;

		if (billions > 2 || (billions == 2 && (rank - 18) > 3))
		{
			rank -= 18;
			int rank2 = rank / 3;
			if (rank / 3 * 3 == rank)
				rank2--;
			rank2 = 1 + rank2 * 3;

			decimal = decimal * Math.pow(10, rank - rank2);

			// Rounds to two decimals before Global.format.
			ret += Global.format.format((Math.round(decimal * 100) / 100.00));

			rank -= 1;
			rank = ( (rank / 3) - 1);
			if (rank < 0)
			{
				ret += "-";
			}
			else
			{
				int ones = rank % 10;
				int tens = rank / 10;
				ret += denotation[tens];
				ret += denotation[ones];
			}
		}
		else
		{
			rank -= billions * 9;

			if (rank > 6)
				decimal = decimal * Math.pow(10, rank - 7);
			else if (rank > 3)
				decimal = decimal * Math.pow(10, rank - 4);
			else if (rank > 0)
				decimal = decimal * Math.pow(10, rank - 1);

			ret += Global.format.format((Math.round(decimal * 100) / 100.00));

			if (rank > 6)
				ret += "M";
			else if (rank > 3)
				ret += "K";

			for (int i = 0; i < billions; i++)
				ret += "B";
		}

		return ret;
	}
	
	/**
	 * Stores the sign under key + "Sign" and section i under key + i.
	 */
	public void setPref(String key)
	{
		PixelHelper.setPrefInt(key + "Sign", sign);
		for (int i = 0; i < LENGTH; i++)
		{
			PixelHelper.setPrefLong(key + i, number[i]);
		}
	}
	
	public MyLong getPref(String key, long defaultAmount)
	{
		TEMP1.set(defaultAmount);
		return getPref(key, TEMP1);
	}
	
	/**
	 * A positive plain long under the bare key is taken as the value; the bare key is then zeroed
	 * and the value rewritten per section, so later reads use the sectioned keys.
	 */
	public MyLong getPref(String key, MyLong defaultAmount)
	{
		long old = PixelHelper.getPrefLong(key, 0);
		if (old > 0)
		{	
			set(old);
			PixelHelper.setPrefLong(key, 0);
			setPref(key);
		}
		else 
		{
			sign = PixelHelper.getPrefInt(key + "Sign", defaultAmount.sign);
			for (int i = 0; i < LENGTH; i++)
			{
				number[i] = PixelHelper.getPrefLong(key + i, defaultAmount.number[i]);
			}
		}
		return this;
	}

	public static MyLong getPrefNew(String key, long defaultAmount)
	{
		MyLong ret = new MyLong();
		ret.getPref(key, defaultAmount);
		return ret;
	}

	public static MyLong getPrefNew(String key, MyLong defaultAmount)
	{
		MyLong ret = new MyLong();
		ret.getPref(key, defaultAmount);
		return ret;
	}

	public static void init()
	{
		for (int i = 0; i < 200; i++)
			myLongs.add(new MyLong());
	}

	/**
	 * Falls back to a new instance when the pool is empty, so callers never get null.
	 */
	public static MyLong getTemp()
	{
		MyLong ret = null;
		try
		{
			ret = myLongs.pop();
		}
		catch(Exception e)
		{
			
		}
		if (ret == null)
			ret = new MyLong();

		return ret;
	}

	public void free()
	{
		reset();
		myLongs.add(this);
	}

	/**
	 * Writes start + rand * (end - start) into set. set must not be start, because set is
	 * overwritten with end before start is subtracted. An empty range gives start, and start above
	 * end throws only in debug builds.
	 */
	public static void getRandom(MyLong start, MyLong end, MyLong set)
	{
		double rand = 0;
		if (start.greaterThan(end))
		{
			if (DebugLog.isDebug())
				throw new IllegalArgumentException("Start cannot exceed End. Start: " + start + " End: " + end);

			set.set(start);
		}
		else
		{
			set.set(end).sub(start);
			if (set.equal(0))
				set.set(start);
			else
			{
				rand = Utility.getRandomFloat(0, 1);
				set.multFloat(rand);
				set.add(start);
			}
		}
	}

	/**
	 * Letters for the two-letter suffix, tens letter first, so it covers suffix indexes 0 to 99.
	 */
	static final char[] denotation = { 'C', 'D', 'E', 'F', 'G', 'H', 'I',
		'J', 'K', 'L' };
}
