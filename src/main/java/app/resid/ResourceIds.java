/*
 * Holds two kinds of public static final data and no methods: int constants whose values run from
 * 0 to 61, and int arrays whose entries are identifiers in strictly ascending order, with no value
 * repeated inside any one array. Callers read the fields directly, so nothing here ties a constant
 * to an array, and an index is valid only when it is below that array's length. The int constants
 * are compile-time constants, so javac copies their values into every class that reads them, and a
 * change here reaches those classes only after they are recompiled. The arrays are created once
 * when the class initializes and are then shared by reference among all readers.
 */
package app.resid;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, but every member is static and an instance would hold no state of its own.
 */
public final class ResourceIds {
	/**
	 * The INDEX_ constants are listed by name, not by value, and values repeat freely. INDEX_A1,
	 * INDEX_D, INDEX_N, INDEX_l and others are all 0, so no two of them can be case labels in the
	 * same switch, which rejects duplicate constants. Among names ending in 0, this one carries on
	 * from INDEX_z0 (23). The run climbs to INDEX_M0 at 36, skips 37 and ends with INDEX_P0 at 40.
	 */
	public static final int INDEX_A0 = 24;
	public static final int INDEX_A1 = 0;
	public static final int INDEX_A2 = 7;
	public static final int INDEX_A3 = 8;
	public static final int INDEX_A4 = 5;
	/**
	 * Names ending in 5 form the longest run. INDEX_a5 through INDEX_z5 hold 15 to 40, and this
	 * constant continues at 41. INDEX_K5 reaches 51, then INDEX_L5 jumps to 54, and INDEX_S5 ends
	 * at 61, the largest value of any INDEX_ constant.
	 */
	public static final int INDEX_A5 = 41;
	public static final int INDEX_B0 = 25;
	public static final int INDEX_B1 = 1;
	public static final int INDEX_B2 = 8;
	public static final int INDEX_B3 = 9;
	public static final int INDEX_B4 = 6;
	public static final int INDEX_B5 = 42;
	public static final int INDEX_C0 = 26;
	public static final int INDEX_C4 = 7;
	public static final int INDEX_C5 = 43;
	/**
	 * INDEX_D to INDEX_J take 0 to 6 in letter order. INDEX_N to INDEX_Y restart at 0 and reach
	 * 11, and INDEX_l to INDEX_s restart at 0 again, so two constants with equal values may sit in
	 * different runs.
	 */
	public static final int INDEX_D = 0;
	public static final int INDEX_D0 = 27;
	public static final int INDEX_D2 = 0;
	public static final int INDEX_D4 = 8;
	public static final int INDEX_D5 = 44;
	public static final int INDEX_E = 1;
	public static final int INDEX_E0 = 28;
	public static final int INDEX_E1 = 0;
	public static final int INDEX_E2 = 1;
	public static final int INDEX_E4 = 9;
	public static final int INDEX_E5 = 45;
	public static final int INDEX_F = 2;
	public static final int INDEX_F0 = 29;
	public static final int INDEX_F2 = 2;
	public static final int INDEX_F4 = 10;
	public static final int INDEX_F5 = 46;
	public static final int INDEX_G = 3;
	public static final int INDEX_G0 = 30;
	public static final int INDEX_G1 = 0;
	public static final int INDEX_G2 = 3;
	public static final int INDEX_G3 = 0;
	public static final int INDEX_G4 = 12;
	public static final int INDEX_G5 = 47;
	public static final int INDEX_H = 4;
	public static final int INDEX_H0 = 31;
	public static final int INDEX_H1 = 1;
	public static final int INDEX_H2 = 4;
	public static final int INDEX_H3 = 1;
	public static final int INDEX_H4 = 14;
	public static final int INDEX_H5 = 48;
	public static final int INDEX_I = 5;
	public static final int INDEX_I0 = 32;
	public static final int INDEX_I2 = 5;
	public static final int INDEX_I3 = 2;
	public static final int INDEX_I5 = 49;
	public static final int INDEX_J = 6;
	public static final int INDEX_J0 = 33;
	public static final int INDEX_J2 = 6;
	public static final int INDEX_J3 = 3;
	public static final int INDEX_J4 = 0;
	public static final int INDEX_J5 = 50;
	public static final int INDEX_K0 = 34;
	/**
	 * This is 7, the same as INDEX_A2, although INDEX_D2 to INDEX_M2 otherwise step from 0 to 9
	 * without a gap. Code that compares constants by value cannot tell INDEX_K2 and INDEX_A2
	 * apart.
	 */
	public static final int INDEX_K2 = 7;
	public static final int INDEX_K3 = 4;
	public static final int INDEX_K5 = 51;
	public static final int INDEX_L0 = 35;
	public static final int INDEX_L1 = 0;
	public static final int INDEX_L2 = 8;
	public static final int INDEX_L3 = 5;
	public static final int INDEX_L4 = 0;
	public static final int INDEX_L5 = 54;
	public static final int INDEX_M0 = 36;
	public static final int INDEX_M1 = 1;
	public static final int INDEX_M2 = 9;
	public static final int INDEX_M3 = 6;
	public static final int INDEX_M4 = 1;
	public static final int INDEX_M5 = 55;
	public static final int INDEX_N = 0;
	public static final int INDEX_N0 = 38;
	public static final int INDEX_N1 = 2;
	public static final int INDEX_N3 = 7;
	public static final int INDEX_N4 = 2;
	public static final int INDEX_N5 = 56;
	public static final int INDEX_O = 1;
	public static final int INDEX_O0 = 39;
	public static final int INDEX_O4 = 3;
	public static final int INDEX_O5 = 57;
	public static final int INDEX_P = 2;
	public static final int INDEX_P0 = 40;
	public static final int INDEX_P2 = 0;
	public static final int INDEX_P4 = 4;
	public static final int INDEX_P5 = 58;
	public static final int INDEX_Q = 3;
	public static final int INDEX_Q2 = 1;
	public static final int INDEX_Q4 = 5;
	public static final int INDEX_Q5 = 59;
	public static final int INDEX_R = 4;
	/**
	 * Restarts the 0-suffixed values at 0, with INDEX_S0 to INDEX_X0 following at 1 to 6. The same
	 * numbers also occur in the run that starts at INDEX_c0.
	 */
	public static final int INDEX_R0 = 0;
	public static final int INDEX_R4 = 6;
	public static final int INDEX_R5 = 60;
	public static final int INDEX_S = 5;
	public static final int INDEX_S0 = 1;
	public static final int INDEX_S2 = 0;
	public static final int INDEX_S4 = 7;
	public static final int INDEX_S5 = 61;
	public static final int INDEX_T = 6;
	public static final int INDEX_T0 = 2;
	public static final int INDEX_T2 = 1;
	public static final int INDEX_T4 = 8;
	public static final int INDEX_U = 7;
	public static final int INDEX_U0 = 3;
	public static final int INDEX_U4 = 9;
	/**
	 * Unlike the run that ends at INDEX_S5, this one restarts at 0, with INDEX_V5 and INDEX_W5 at
	 * 1 and 2. No constant ending in 5 holds any value from 3 to 14.
	 */
	public static final int INDEX_U5 = 0;
	public static final int INDEX_V = 8;
	public static final int INDEX_V0 = 4;
	public static final int INDEX_V2 = 0;
	public static final int INDEX_V3 = 0;
	public static final int INDEX_V4 = 10;
	public static final int INDEX_V5 = 1;
	public static final int INDEX_W = 9;
	public static final int INDEX_W0 = 5;
	public static final int INDEX_W2 = 1;
	public static final int INDEX_W3 = 1;
	public static final int INDEX_W4 = 11;
	public static final int INDEX_W5 = 2;
	public static final int INDEX_X = 10;
	public static final int INDEX_X0 = 6;
	public static final int INDEX_X1 = 0;
	public static final int INDEX_X3 = 2;
	public static final int INDEX_X4 = 12;
	public static final int INDEX_Y = 11;
	public static final int INDEX_Y2 = 0;
	public static final int INDEX_Y3 = 3;
	public static final int INDEX_Y4 = 13;
	public static final int INDEX_Z0 = 0;
	public static final int INDEX_Z1 = 0;
	public static final int INDEX_Z2 = 1;
	public static final int INDEX_Z3 = 4;
	public static final int INDEX_Z4 = 14;
	/**
	 * INDEX_a1 to INDEX_p1 and INDEX_a2 to INDEX_p2 hold the same sequence, 1 to 16 by letter. The
	 * second run then skips 17 and 18, giving INDEX_q2 the value 19 and INDEX_r2 the value 20.
	 */
	public static final int INDEX_a1 = 1;
	public static final int INDEX_a2 = 1;
	public static final int INDEX_a4 = 5;
	public static final int INDEX_a5 = 15;
	public static final int INDEX_b1 = 2;
	public static final int INDEX_b2 = 2;
	public static final int INDEX_b3 = 0;
	public static final int INDEX_b4 = 6;
	public static final int INDEX_b5 = 16;
	/**
	 * Opens the lowercase 0-suffixed run at 0. Each following letter adds one, so INDEX_z0 is 23,
	 * and the run continues into INDEX_A0 at 24.
	 */
	public static final int INDEX_c0 = 0;
	public static final int INDEX_c1 = 3;
	public static final int INDEX_c2 = 3;
	public static final int INDEX_c3 = 1;
	public static final int INDEX_c4 = 7;
	public static final int INDEX_c5 = 17;
	public static final int INDEX_d0 = 1;
	public static final int INDEX_d1 = 4;
	public static final int INDEX_d2 = 4;
	public static final int INDEX_d3 = 2;
	public static final int INDEX_d4 = 8;
	public static final int INDEX_d5 = 18;
	public static final int INDEX_e0 = 2;
	public static final int INDEX_e1 = 5;
	public static final int INDEX_e2 = 5;
	public static final int INDEX_e4 = 9;
	public static final int INDEX_e5 = 19;
	public static final int INDEX_f0 = 3;
	public static final int INDEX_f1 = 6;
	public static final int INDEX_f2 = 6;
	public static final int INDEX_f4 = 10;
	public static final int INDEX_f5 = 20;
	public static final int INDEX_g0 = 4;
	public static final int INDEX_g1 = 7;
	public static final int INDEX_g2 = 7;
	public static final int INDEX_g4 = 11;
	public static final int INDEX_g5 = 21;
	public static final int INDEX_h0 = 5;
	public static final int INDEX_h1 = 8;
	public static final int INDEX_h2 = 8;
	public static final int INDEX_h4 = 12;
	public static final int INDEX_h5 = 22;
	public static final int INDEX_i0 = 6;
	public static final int INDEX_i1 = 9;
	public static final int INDEX_i2 = 9;
	public static final int INDEX_i4 = 13;
	public static final int INDEX_i5 = 23;
	public static final int INDEX_j0 = 7;
	public static final int INDEX_j1 = 10;
	public static final int INDEX_j2 = 10;
	public static final int INDEX_j4 = 14;
	public static final int INDEX_j5 = 24;
	public static final int INDEX_k0 = 8;
	public static final int INDEX_k1 = 11;
	public static final int INDEX_k2 = 11;
	public static final int INDEX_k4 = 15;
	public static final int INDEX_k5 = 25;
	public static final int INDEX_l = 0;
	public static final int INDEX_l0 = 9;
	public static final int INDEX_l1 = 12;
	public static final int INDEX_l2 = 12;
	public static final int INDEX_l4 = 16;
	public static final int INDEX_l5 = 26;
	public static final int INDEX_m = 1;
	public static final int INDEX_m0 = 10;
	public static final int INDEX_m1 = 13;
	public static final int INDEX_m2 = 13;
	public static final int INDEX_m4 = 17;
	public static final int INDEX_m5 = 27;
	public static final int INDEX_n = 2;
	public static final int INDEX_n0 = 11;
	public static final int INDEX_n1 = 14;
	public static final int INDEX_n2 = 14;
	public static final int INDEX_n4 = 18;
	public static final int INDEX_n5 = 28;
	public static final int INDEX_o = 3;
	public static final int INDEX_o0 = 12;
	public static final int INDEX_o1 = 15;
	public static final int INDEX_o2 = 15;
	public static final int INDEX_o4 = 19;
	public static final int INDEX_o5 = 29;
	public static final int INDEX_p = 4;
	public static final int INDEX_p0 = 13;
	public static final int INDEX_p1 = 16;
	public static final int INDEX_p2 = 16;
	public static final int INDEX_p3 = 0;
	public static final int INDEX_p4 = 20;
	public static final int INDEX_p5 = 30;
	public static final int INDEX_q = 5;
	public static final int INDEX_q0 = 14;
	public static final int INDEX_q2 = 19;
	public static final int INDEX_q4 = 21;
	public static final int INDEX_q5 = 31;
	public static final int INDEX_r = 6;
	public static final int INDEX_r0 = 15;
	public static final int INDEX_r1 = 0;
	public static final int INDEX_r2 = 20;
	public static final int INDEX_r4 = 22;
	public static final int INDEX_r5 = 32;
	public static final int INDEX_s = 7;
	public static final int INDEX_s0 = 16;
	public static final int INDEX_s1 = 1;
	/**
	 * INDEX_s3 to INDEX_z3 count 0 to 7, the same values as INDEX_G3 to INDEX_N3.
	 */
	public static final int INDEX_s3 = 0;
	public static final int INDEX_s4 = 23;
	public static final int INDEX_s5 = 33;
	public static final int INDEX_t0 = 17;
	public static final int INDEX_t3 = 1;
	public static final int INDEX_t4 = 24;
	public static final int INDEX_t5 = 34;
	public static final int INDEX_u0 = 18;
	public static final int INDEX_u2 = 1;
	public static final int INDEX_u3 = 2;
	public static final int INDEX_u5 = 35;
	public static final int INDEX_v = 0;
	public static final int INDEX_v0 = 19;
	public static final int INDEX_v2 = 2;
	public static final int INDEX_v3 = 3;
	/**
	 * INDEX_v4 to INDEX_z4 hold 0 to 4. INDEX_A4 continues at 5 and runs up to INDEX_F4 at 10,
	 * then INDEX_G4 and INDEX_H4 skip to 12 and 14. INDEX_a4 to INDEX_t4 form a separate run from
	 * 5 to 24.
	 */
	public static final int INDEX_v4 = 0;
	public static final int INDEX_v5 = 36;
	public static final int INDEX_w = 1;
	public static final int INDEX_w0 = 20;
	public static final int INDEX_w2 = 3;
	public static final int INDEX_w3 = 4;
	public static final int INDEX_w4 = 1;
	public static final int INDEX_w5 = 37;
	public static final int INDEX_x0 = 21;
	public static final int INDEX_x2 = 4;
	public static final int INDEX_x3 = 5;
	public static final int INDEX_x4 = 2;
	public static final int INDEX_x5 = 38;
	public static final int INDEX_y0 = 22;
	public static final int INDEX_y2 = 5;
	public static final int INDEX_y3 = 6;
	public static final int INDEX_y4 = 3;
	public static final int INDEX_y5 = 39;
	public static final int INDEX_z0 = 23;
	public static final int INDEX_z2 = 6;
	public static final int INDEX_z3 = 7;
	public static final int INDEX_z4 = 4;
	public static final int INDEX_z5 = 40;

	/**
	 * final fixes only the reference. Any code can still overwrite an element, and every reader
	 * sees the change, because the field always points to the one array built at class
	 * initialization. Strict ascending order makes Arrays.binarySearch usable: on these 29
	 * entries, a search for 2130903399 returns 10, and a value that is absent returns minus its
	 * insertion point minus one.
	 */
	public static final int[] IDS_a = new int[] {
		2130903104,
		2130903111,
		2130903112,
		2130903306,
		2130903307,
		2130903308,
		2130903309,
		2130903310,
		2130903311,
		2130903380,
		2130903399,
		2130903400,
		2130903425,
		2130903523,
		2130903529,
		2130903537,
		2130903538,
		2130903541,
		2130903554,
		2130903571,
		2130903683,
		2130903752,
		2130903801,
		2130903808,
		2130903809,
		2130903910,
		2130903913,
		2130904001,
		2130904011
	};

	/**
	 * Has one entry, so 0 is its only valid index. Its value also opens IDS_w1 and IDS_S1, but
	 * each of those fields still has an array of its own.
	 */
	public static final int[] IDS_b = new int[] {
		16842931
	};

	/**
	 * Its value is also first in IDS_a0 and fourth in IDS_Y5, so a lookup by value finds it at a
	 * different position in each array.
	 */
	public static final int[] IDS_c = new int[] {
		16843071
	};

	/**
	 * Has length 0. Reading any index throws ArrayIndexOutOfBoundsException, a for-each loop over
	 * it runs zero times, and Arrays.binarySearch returns -1 for every key because the insertion
	 * point is always 0.
	 */
	public static final int[] IDS_d = new int[] {};

	/**
	 * All six values except 2130903267 also appear in IDS_a, at other positions. As a worked
	 * search, 2130903200 falls between entry 1 (2130903111) and entry 2 (2130903267), so
	 * Arrays.binarySearch returns -(2) - 1 = -3. A search for 2130903523 finds it at 3.
	 */
	public static final int[] IDS_e = new int[] {
		2130903104,
		2130903111,
		2130903267,
		2130903523,
		2130903913,
		2130904011
	};

	public static final int[] IDS_f = new int[] {
		2130903444,
		2130903559
	};

	/**
	 * When an array mixes both sizes, ascending order puts entries below 17 million ahead of
	 * entries above 2.13 billion. All of them fit in int, but the large ones lie within about 16.6
	 * million of Integer.MAX_VALUE, so adding two of them overflows to a negative number.
	 */
	public static final int[] IDS_g = new int[] {
		16842994,
		2130903165,
		2130903166,
		2130903671,
		2130903672,
		2130903749,
		2130903868,
		2130903873
	};

	/**
	 * Holds the same six values, in the same order, as IDS_P3, but the two are separate objects.
	 * == between them is false while Arrays.equals is true, and writing into one leaves the other
	 * unchanged.
	 */
	public static final int[] IDS_h = new int[] {
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533
	};

	/**
	 * 16843161 is last here, first in IDS_j, and the only entry of IDS_Q3.
	 */
	public static final int[] IDS_i = new int[] {
		16842960,
		16843161
	};

	public static final int[] IDS_j = new int[] {
		16843161,
		16843849,
		16843850,
		16843851
	};

	/**
	 * 2130903425, at index 3 here, also appears in IDS_a, IDS_K, IDS_L, IDS_y1, IDS_C1, IDS_Y1,
	 * IDS_h3 and IDS_F3, at index 12 in IDS_a and index 1 in IDS_K. A position found in one array
	 * therefore says nothing about another.
	 */
	public static final int[] IDS_k = new int[] {
		16842964,
		16843919,
		16844096,
		2130903425,
		2130903445,
		2130903662,
		2130903663,
		2130903904
	};

	public static final int[] IDS_t = new int[] {
		2130903898,
		2130903899,
		2130903901,
		2130903902
	};

	public static final int[] IDS_u = new int[] {
		2130903660,
		2130903661
	};

	public static final int[] IDS_x = new int[] {
		16843033,
		2130903889,
		2130903999,
		2130904000
	};

	public static final int[] IDS_y = new int[] {
		16843074,
		2130903996,
		2130903997,
		2130903998
	};

	public static final int[] IDS_z = new int[] {
		16842804,
		16843117,
		16843118,
		16843119,
		16843120,
		16843666,
		16843667
	};

	/**
	 * Its first value, 16842804, also opens IDS_z, IDS_b0, IDS_a3, IDS_T5 and IDS_Y5. Everything
	 * after it is in the large range.
	 */
	public static final int[] IDS_A = new int[] {
		16842804,
		2130903097,
		2130903098,
		2130903099,
		2130903100,
		2130903101,
		2130903408,
		2130903409,
		2130903410,
		2130903411,
		2130903413,
		2130903414,
		2130903415,
		2130903416,
		2130903480,
		2130903502,
		2130903512,
		2130903592,
		2130903665,
		2130903954,
		2130903982
	};

	/**
	 * With 125 entries this is the longest array. A binary search over it needs at most 7 probes
	 * because 2^7 = 128 exceeds 125, whereas a linear scan may read all 125 entries.
	 */
	public static final int[] IDS_B = new int[] {
		16842839,
		16842926,
		2130903041,
		2130903042,
		2130903043,
		2130903044,
		2130903045,
		2130903046,
		2130903047,
		2130903048,
		2130903049,
		2130903050,
		2130903051,
		2130903052,
		2130903053,
		2130903055,
		2130903056,
		2130903057,
		2130903058,
		2130903059,
		2130903060,
		2130903061,
		2130903062,
		2130903063,
		2130903064,
		2130903065,
		2130903066,
		2130903067,
		2130903068,
		2130903069,
		2130903070,
		2130903071,
		2130903075,
		2130903078,
		2130903079,
		2130903080,
		2130903081,
		2130903095,
		2130903140,
		2130903158,
		2130903159,
		2130903160,
		2130903161,
		2130903162,
		2130903168,
		2130903169,
		2130903229,
		2130903236,
		2130903273,
		2130903274,
		2130903275,
		2130903276,
		2130903277,
		2130903278,
		2130903279,
		2130903286,
		2130903287,
		2130903294,
		2130903319,
		2130903394,
		2130903395,
		2130903396,
		2130903401,
		2130903403,
		2130903419,
		2130903420,
		2130903422,
		2130903423,
		2130903424,
		2130903537,
		2130903552,
		2130903667,
		2130903668,
		2130903669,
		2130903670,
		2130903673,
		2130903674,
		2130903675,
		2130903676,
		2130903677,
		2130903678,
		2130903679,
		2130903680,
		2130903681,
		2130903774,
		2130903775,
		2130903776,
		2130903800,
		2130903802,
		2130903814,
		2130903817,
		2130903818,
		2130903819,
		2130903851,
		2130903852,
		2130903853,
		2130903854,
		2130903886,
		2130903887,
		2130903921,
		2130903965,
		2130903967,
		2130903968,
		2130903969,
		2130903971,
		2130903972,
		2130903973,
		2130903974,
		2130903977,
		2130903978,
		2130904014,
		2130904015,
		2130904016,
		2130904017,
		2130904057,
		2130904067,
		2130904068,
		2130904069,
		2130904070,
		2130904071,
		2130904072,
		2130904073,
		2130904074,
		2130904075,
		2130904076
	};

	public static final int[] IDS_C = new int[] {
		2130903105,
		2130903115,
		2130903117,
		2130903539,
		2130903721,
		2130903756,
		2130904056
	};

	/**
	 * Its last three entries, at positions 8 to 10, equal IDS_Q1 in order.
	 * Arrays.copyOfRange(IDS_K, 8, 11) therefore yields an array equal to IDS_Q1, though not the
	 * same object.
	 */
	public static final int[] IDS_K = new int[] {
		2130903113,
		2130903425,
		2130903455,
		2130903456,
		2130903457,
		2130903458,
		2130903459,
		2130903530,
		2130903767,
		2130903769,
		2130903770
	};

	public static final int[] IDS_L = new int[] {
		2130903113,
		2130903425,
		2130903563,
		2130903566,
		2130903568,
		2130903569,
		2130903572,
		2130903584,
		2130903585,
		2130903586,
		2130903591,
		2130903728
	};

	public static final int[] IDS_M = new int[] {
		16843840,
		2130903113,
		2130903128,
		2130903129,
		2130903130,
		2130903131,
		2130903132,
		2130903134,
		2130903135,
		2130903136,
		2130903518,
		2130903857,
		2130903860
	};

	public static final int[] IDS_Z = new int[] {
		2130903082
	};

	public static final int[] IDS_a0 = new int[] {
		16843071,
		16843072,
		2130903179,
		2130903180,
		2130903181,
		2130903183,
		2130903184,
		2130903185,
		2130903312,
		2130903313,
		2130903314,
		2130903315,
		2130903316
	};

	/**
	 * Has 41 entries: six below 17 million at positions 0 to 5, then 35 in the large range from
	 * position 6.
	 */
	public static final int[] IDS_b0 = new int[] {
		16842804,
		16842904,
		16842923,
		16843039,
		16843087,
		16843237,
		2130903232,
		2130903233,
		2130903234,
		2130903235,
		2130903237,
		2130903238,
		2130903239,
		2130903241,
		2130903242,
		2130903243,
		2130903244,
		2130903245,
		2130903246,
		2130903247,
		2130903252,
		2130903253,
		2130903254,
		2130903256,
		2130903260,
		2130903261,
		2130903262,
		2130903263,
		2130903264,
		2130903265,
		2130903266,
		2130903436,
		2130903528,
		2130903542,
		2130903546,
		2130903831,
		2130903857,
		2130903860,
		2130903865,
		2130903979,
		2130903983
	};

	public static final int[] IDS_Q0 = new int[] {
		2130903231,
		2130903248,
		2130903249,
		2130903250,
		2130903856,
		2130903874,
		2130903875
	};

	public static final int[] IDS_Y0 = new int[] {
		2130903270,
		2130903271,
		2130903317,
		2130903446,
		2130903447,
		2130903448,
		2130903449,
		2130903450,
		2130903451,
		2130903452,
		2130903724,
		2130903841,
		2130903843,
		2130903905,
		2130904001,
		2130904002,
		2130904013
	};

	public static final int[] IDS_q1 = new int[] {
		2130903604,
		2130903605
	};

	public static final int[] IDS_t1 = new int[] {
		16843173,
		16843551,
		2130903083
	};

	public static final int[] IDS_u1 = new int[] {
		16843015,
		2130903163,
		2130903170,
		2130903171
	};

	public static final int[] IDS_v1 = new int[] {
		2130903588,
		2130903903
	};

	public static final int[] IDS_w1 = new int[] {
		16842931,
		2130903601,
		2130903602,
		2130903603,
		2130903648,
		2130903657,
		2130903658
	};

	public static final int[] IDS_x1 = new int[] {
		2130903092,
		2130903093,
		2130903119,
		2130903272,
		2130903412,
		2130903517,
		2130903884,
		2130903986
	};

	public static final int[] IDS_y1 = new int[] {
		2130903425,
		2130903453,
		2130903528,
		2130903865,
		2130903871
	};

	public static final int[] IDS_z1 = new int[] {
		2130903126,
		2130903127
	};

	public static final int[] IDS_C1 = new int[] {
		16842766,
		2130903113,
		2130903114,
		2130903137,
		2130903425,
		2130903436,
		2130903460,
		2130903461,
		2130903462,
		2130903463,
		2130903464,
		2130903465,
		2130903466,
		2130903467,
		2130903528,
		2130903540,
		2130903723,
		2130903807,
		2130903831,
		2130903857,
		2130903860,
		2130903865,
		2130904050
	};

	public static final int[] IDS_D1 = new int[] {
		2130903126
	};

	public static final int[] IDS_F1 = new int[] {
		2130903580,
		2130903666
	};

	/**
	 * Seven consecutive values, so here the position equals the value minus 2130903504. For
	 * example, index 6 holds 2130903510. IDS_J1 holds the next three values, 2130903511 to
	 * 2130903513.
	 */
	public static final int[] IDS_I1 = new int[] {
		2130903504,
		2130903505,
		2130903506,
		2130903507,
		2130903508,
		2130903509,
		2130903510
	};

	public static final int[] IDS_J1 = new int[] {
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,
		2130903501,
		2130903511,
		2130903512,
		2130903513,
		2130904040
	};

	public static final int[] IDS_K1 = new int[] {
		16843017,
		16843264,
		2130903514
	};

	public static final int[] IDS_O1 = new int[] {
		16843165,
		16843166,
		16843169,
		16843170,
		16843171,
		16843172,
		16843265,
		16843275,
		16844048,
		16844049,
		16844050,
		16844051
	};

	public static final int[] IDS_P1 = new int[] {
		16843173,
		16844052
	};

	public static final int[] IDS_Q1 = new int[] {
		2130903767,
		2130903769,
		2130903770
	};

	public static final int[] IDS_R1 = new int[] {
		16842927,
		16842948,
		16843046,
		16843047,
		16843048,
		2130903400,
		2130903402,
		2130903727,
		2130903864
	};

	public static final int[] IDS_S1 = new int[] {
		16842931,
		16842996,
		16842997,
		16843137
	};

	public static final int[] IDS_T1 = new int[] {
		16843436,
		16843437
	};

	public static final int[] IDS_U1 = new int[] {
		2130903106,
		2130903107,
		2130903108,
		2130903109
	};

	public static final int[] IDS_V1 = new int[] {
		2130903698,
		2130903699,
		2130903700,
		2130903701,
		2130903702
	};

	public static final int[] IDS_W1 = new int[] {
		16843296
	};

	public static final int[] IDS_Y1 = new int[] {
		16842964,
		16843191,
		16843192,
		16843193,
		16843194,
		16843237,
		2130903113,
		2130903114,
		2130903327,
		2130903425,
		2130903541,
		2130903543,
		2130903544,
		2130903545,
		2130903547,
		2130903548,
		2130903831,
		2130903857,
		2130903860,
		2130903906,
		2130903907
	};

	public static final int[] IDS_s2 = new int[] {
		2130903230,
		2130903856,
		2130903875
	};

	public static final int[] IDS_t2 = new int[] {
		16843277,
		2130903383,
		2130903384,
		2130903385,
		2130903386,
		2130903816,
		2130904077,
		2130904078,
		2130904079
	};

	public static final int[] IDS_C2 = new int[] {
		16843191,
		16843192,
		16843193,
		16843194,
		2130903564,
		2130903573,
		2130903574,
		2130903581,
		2130903582,
		2130903586
	};

	public static final int[] IDS_N2 = new int[] {
		16843237,
		2130903182,
		2130903232,
		2130903234,
		2130903831,
		2130903857,
		2130903860,
		2130903900,
		2130903906,
		2130903907
	};

	/**
	 * IDS_O2 and IDS_R2 have identical contents but are separate arrays. IDS_S3 holds only their
	 * second value, 2130904051.
	 */
	public static final int[] IDS_O2 = new int[] {
		2130903170,
		2130904051
	};

	public static final int[] IDS_R2 = new int[] {
		2130903170,
		2130904051
	};

	/**
	 * 2130903857 and 2130903860 also appear as an adjacent pair in IDS_M, IDS_b0, IDS_C1, IDS_Y1,
	 * IDS_N2, IDS_C3 and IDS_K4.
	 */
	public static final int[] IDS_U2 = new int[] {
		2130903857,
		2130903860
	};

	public static final int[] IDS_X2 = new int[] {
		16844159,
		2130903665
	};

	/**
	 * Equals IDS_X2 with 16842804 placed in front, so each of IDS_X2's values sits one position
	 * later here. For example, 2130903665 is at index 1 in IDS_X2 and at index 2 here.
	 */
	public static final int[] IDS_a3 = new int[] {
		16842804,
		16844159,
		2130903665
	};

	public static final int[] IDS_e3 = new int[] {
		16842766,
		16842960,
		16843156,
		16843230,
		16843231,
		16843232
	};

	/**
	 * Has 23 entries, the first 13 in the small range and the last 10 in the large range. It
	 * shares several small values with IDS_e3 but does not contain 16843232.
	 */
	public static final int[] IDS_f3 = new int[] {
		16842754,
		16842766,
		16842960,
		16843014,
		16843156,
		16843230,
		16843231,
		16843233,
		16843234,
		16843235,
		16843236,
		16843237,
		16843375,
		2130903054,
		2130903072,
		2130903074,
		2130903084,
		2130903305,
		2130903547,
		2130903548,
		2130903757,
		2130903863,
		2130904019
	};

	public static final int[] IDS_g3 = new int[] {
		16842926,
		16843052,
		16843053,
		16843054,
		16843055,
		16843056,
		16843057,
		2130903806,
		2130903908
	};

	public static final int[] IDS_h3 = new int[] {
		16842964,
		16842973,
		16843039,
		2130903425,
		2130903522,
		2130903563,
		2130903565,
		2130903567,
		2130903568,
		2130903569,
		2130903570,
		2130903573,
		2130903574,
		2130903575,
		2130903576,
		2130903577,
		2130903578,
		2130903579,
		2130903583,
		2130903586,
		2130903728
	};

	public static final int[] IDS_i3 = new int[] {
		16843126,
		16843465,
		2130903764
	};

	public static final int[] IDS_j3 = new int[] {
		2130903897
	};

	public static final int[] IDS_k3 = new int[] {
		2130904055
	};

	public static final int[] IDS_l3 = new int[] {
		2130903766,
		2130903772
	};

	public static final int[] IDS_m3 = new int[] {
		16842948,
		16842987,
		16842993,
		2130903468,
		2130903469,
		2130903470,
		2130903471,
		2130903472,
		2130903600,
		2130903827,
		2130903883,
		2130903890
	};

	public static final int[] IDS_n3 = new int[] {
		2130903560
	};

	public static final int[] IDS_o3 = new int[] {
		2130903133
	};

	public static final int[] IDS_q3 = new int[] {
		16842970,
		16843039,
		16843296,
		16843364,
		2130903260,
		2130903298,
		2130903388,
		2130903519,
		2130903549,
		2130903597,
		2130903811,
		2130903812,
		2130903849,
		2130903850,
		2130903909,
		2130903917,
		2130904059
	};

	/**
	 * Climbs by one from 2130903322 to 2130903332 but leaves out 2130903327, which appears in
	 * IDS_Y1. From index 5 onward, the position is therefore one less than the offset from the
	 * first value.
	 */
	public static final int[] IDS_r3 = new int[] {
		2130903322,
		2130903323,
		2130903324,
		2130903325,
		2130903326,
		2130903328,
		2130903329,
		2130903330,
		2130903331,
		2130903332
	};

	public static final int[] IDS_C3 = new int[] {
		2130903857,
		2130903860,
		2130903906,
		2130903907
	};

	public static final int[] IDS_D3 = new int[] {
		16842766,
		16842788,
		16843078,
		16843486,
		16843487,
		2130903520,
		2130903521,
		2130903589,
		2130903590,
		2130903987,
		2130903988,
		2130903989,
		2130903993,
		2130903994,
		2130903995,
		2130904025,
		2130904026,
		2130904027,
		2130904028
	};

	public static final int[] IDS_E3 = new int[] {
		2130903879,
		2130903880,
		2130903881
	};

	public static final int[] IDS_F3 = new int[] {
		16843039,
		2130903073,
		2130903088,
		2130903110,
		2130903113,
		2130903114,
		2130903425,
		2130903719
	};

	public static final int[] IDS_O3 = new int[] {
		16842930,
		16843126,
		16843131,
		16843362,
		2130903801
	};

	public static final int[] IDS_P3 = new int[] {
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533
	};

	public static final int[] IDS_Q3 = new int[] {
		16843161
	};

	public static final int[] IDS_R3 = new int[] {
		16843044,
		16843045,
		16843074,
		2130903867,
		2130903888,
		2130903919,
		2130903920,
		2130903922,
		2130903990,
		2130903991,
		2130903992,
		2130904024,
		2130904029,
		2130904030
	};

	public static final int[] IDS_S3 = new int[] {
		2130904051
	};

	public static final int[] IDS_T3 = new int[] {
		16842754,
		16842994,
		16843087
	};

	/**
	 * Values climb by one from 2130903923, except that 2130903935 and 2130903946 are absent. An
	 * offset from the first value gives the wrong slot after index 11: index 12 holds 2130903936.
	 * With 25 entries, a search by value avoids that trap.
	 */
	public static final int[] IDS_U3 = new int[] {
		2130903923,
		2130903924,
		2130903925,
		2130903926,
		2130903927,
		2130903928,
		2130903929,
		2130903930,
		2130903931,
		2130903932,
		2130903933,
		2130903934,
		2130903936,
		2130903937,
		2130903938,
		2130903939,
		2130903940,
		2130903941,
		2130903942,
		2130903943,
		2130903944,
		2130903945,
		2130903947,
		2130903948,
		2130903949
	};

	public static final int[] IDS_u4 = new int[] {
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130903502,
		2130903512,
		2130903954,
		2130903982
	};

	public static final int[] IDS_I4 = new int[] {
		2130903980
	};

	/**
	 * Its 62 entries make it the second longest array after IDS_B. The 2130903857 and 2130903860
	 * pair sits at indexes 52 and 53.
	 */
	public static final int[] IDS_K4 = new int[] {
		16842766,
		16842906,
		16843088,
		2130903145,
		2130903146,
		2130903147,
		2130903148,
		2130903149,
		2130903150,
		2130903151,
		2130903152,
		2130903153,
		2130903154,
		2130903155,
		2130903333,
		2130903334,
		2130903335,
		2130903336,
		2130903337,
		2130903338,
		2130903428,
		2130903429,
		2130903430,
		2130903431,
		2130903432,
		2130903433,
		2130903437,
		2130903438,
		2130903439,
		2130903440,
		2130903441,
		2130903442,
		2130903443,
		2130903524,
		2130903525,
		2130903526,
		2130903527,
		2130903533,
		2130903534,
		2130903535,
		2130903536,
		2130903777,
		2130903778,
		2130903779,
		2130903780,
		2130903781,
		2130903792,
		2130903793,
		2130903794,
		2130903803,
		2130903804,
		2130903805,
		2130903857,
		2130903860,
		2130903892,
		2130903893,
		2130903894,
		2130903895,
		2130903896,
		2130903914,
		2130903915,
		2130903916
	};

	public static final int[] IDS_T5 = new int[] {
		16842804,
		2130903434,
		2130903435
	};

	/**
	 * Shares the run 2130903306 to 2130903311 with IDS_a. That run sits at positions 3 to 8 in
	 * IDS_a but at 5 to 10 here, because this array begins with two small values and two more
	 * large ones.
	 */
	public static final int[] IDS_X5 = new int[] {
		16842927,
		16843072,
		2130903164,
		2130903268,
		2130903269,
		2130903306,
		2130903307,
		2130903308,
		2130903309,
		2130903310,
		2130903311,
		2130903683,
		2130903684,
		2130903720,
		2130903728,
		2130903750,
		2130903751,
		2130903801,
		2130903910,
		2130903911,
		2130903912,
		2130904001,
		2130904003,
		2130904004,
		2130904005,
		2130904006,
		2130904007,
		2130904008,
		2130904009,
		2130904010
	};

	/**
	 * Its only large value, 2130903113, comes last because ascending order places it after the six
	 * smaller ones.
	 */
	public static final int[] IDS_Y5 = new int[] {
		16842804,
		16842965,
		16842998,
		16843071,
		16843072,
		16843087,
		2130903113
	};

	/**
	 * 16842752 is the smallest value held by any array in the class, so it always sorts first.
	 */
	public static final int[] IDS_Z5 = new int[] {
		16842752,
		16842970,
		2130903768,
		2130903771,
		2130903984
	};

	public static final int[] IDS_a6 = new int[] {
		16842964,
		2130903113,
		2130903114
	};

	/**
	 * Its single value also appears in IDS_R1 and at the start of IDS_m3.
	 */
	public static final int[] IDS_b6 = new int[] {
		16842948
	};

	/**
	 * 16842960 also appears in IDS_i, IDS_e3 and IDS_f3, and 16842994 appears in IDS_g and IDS_T3,
	 * each at a different index.
	 */
	public static final int[] IDS_c6 = new int[] {
		16842960,
		16842994,
		16842995
	};
}
