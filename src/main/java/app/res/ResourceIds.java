/*
 * Holds int constants for Android resource lookups in two forms: decimal literals whose field
 * names spell a hexadecimal number, and aliases that copy fields of the imported R class under the
 * same names as those fields, for example ok = R.string.ok. The class declares no methods, so
 * there is no call order to keep. Callers read the fields statically, and nothing runs beyond
 * class initialization. The literal fields are constant variables, so the compiler copies their
 * values into the calling code. The alias fields take whatever R holds when ResourceIds is
 * initialized.
 */
package app.res;

import garmevo.infogeonlib.R;

// Resource identifiers, each named after its hexadecimal value.
public final class ResourceIds {
    /**
     * The first literal sets the arithmetic for the rest of this list. 0x7f100000 is 0x7f000000
     * (2130706432) plus 0x100000 (1048576), which gives 2131755008. Because the field is static,
     * final and initialized with a literal, Java treats it as a constant variable. Other classes
     * that read it get 2131755008 copied into their own class files at compile time, so a changed
     * number reaches a caller only after that caller is recompiled.
     */
    public static final int res7f100000 = 2131755008;
    /**
     * The list is sparse. After 0x7f100000 the next declared name is 0x7f100020, so the 31 values
     * in between have no field here. Offset 0x20 is 32, and 2131755008 + 32 = 2131755040, which
     * matches the literal. Code cannot walk these fields by adding one to a value and expecting to
     * land on another declared constant; each wanted value has to be named directly.
     */
    public static final int res7f100020 = 2131755040;
    public static final int res7f100022 = 2131755042;
    public static final int res7f100024 = 2131755044;
    public static final int res7f100028 = 2131755048;
    /**
     * Neighbouring names can differ by one or by several steps. 0x7f10002b and 0x7f10002c are
     * adjacent and give 2131755051 and 2131755052, while 0x28 to 0x2b just above skips two values.
     * When adding a field here, take the offset past 0x7f100000, add it to 2131755008, and keep
     * the field in order so gaps and clashes stay easy to spot.
     */
    public static final int res7f10002b = 2131755051;
    public static final int res7f10002c = 2131755052;
    public static final int res7f10002d = 2131755053;
    public static final int res7f10002f = 2131755055;
    public static final int res7f100032 = 2131755058;
    public static final int res7f100035 = 2131755061;
    public static final int res7f100037 = 2131755063;
    public static final int res7f100039 = 2131755065;
    public static final int res7f10003a = 2131755066;
    public static final int res7f10003d = 2131755069;
    /**
     * 0x40 is 64, so 2131755008 + 64 = 2131755072.
     */
    public static final int res7f100040 = 2131755072;
    public static final int res7f100041 = 2131755073;
    public static final int res7f100042 = 2131755074;
    public static final int res7f100043 = 2131755075;
    public static final int res7f100044 = 2131755076;
    public static final int res7f100045 = 2131755077;
    public static final int res7f100048 = 2131755080;
    public static final int res7f100049 = 2131755081;
    public static final int res7f10004a = 2131755082;
    public static final int res7f10004b = 2131755083;
    public static final int res7f10004c = 2131755084;

    /**
     * This run continues straight on from 0x7f10004c; the blank line before it has no effect on
     * any value. Here 0x52 is 82, so 2131755008 + 82 = 2131755090. The fields are int, and a
     * decimal int literal above Integer.MAX_VALUE (2147483647) would not compile, so literals
     * written in this form stay positive.
     */
    public static final int res7f100052 = 2131755090;
    public static final int res7f100053 = 2131755091;
    /**
     * 0x5e is 94, and 2131755008 + 94 = 2131755102. The step from res7f100053 (2131755091) is 11,
     * the same as the step between the two names. Since these are primitive ints, comparing two of
     * them with == is enough.
     */
    public static final int res7f10005e = 2131755102;
    public static final int res7f100060 = 2131755104;
    public static final int res7f100063 = 2131755107;
    public static final int res7f100064 = 2131755108;
    public static final int res7f100065 = 2131755109;
    public static final int res7f100066 = 2131755110;
    public static final int res7f100067 = 2131755111;
    public static final int res7f100068 = 2131755112;
    public static final int res7f10006a = 2131755114;
    public static final int res7f10006b = 2131755115;
    public static final int res7f10006c = 2131755116;
    /**
     * 0x6f is 111, giving 2131755119.
     */
    public static final int res7f10006f = 2131755119;
    public static final int res7f100071 = 2131755121;
    public static final int res7f100073 = 2131755123;
    public static final int res7f100074 = 2131755124;
    public static final int res7f100077 = 2131755127;
    public static final int res7f100078 = 2131755128;
    public static final int res7f100079 = 2131755129;
    public static final int res7f10007a = 2131755130;
    public static final int res7f10007d = 2131755133;
    public static final int res7f100083 = 2131755139;
    public static final int res7f100085 = 2131755141;
    public static final int res7f100088 = 2131755144;
    public static final int res7f100089 = 2131755145;

    /**
     * 0x8a is 138, so this field holds 2131755146. Because the literal fields are compile-time
     * constants, they can serve as case labels in a switch over an int. The alias fields further
     * down can do so only if the R fields they copy are themselves constant variables.
     */
    public static final int res7f10008a = 2131755146;
    public static final int res7f10008c = 2131755148;
    public static final int res7f10008e = 2131755150;
    public static final int res7f100094 = 2131755156;
    public static final int res7f100097 = 2131755159;
    public static final int res7f10009a = 2131755162;
    public static final int res7f10009b = 2131755163;
    public static final int res7f10009c = 2131755164;
    /**
     * This is a jump of twenty. 0x9c is 156 and 0xb0 is 176, so res7f10009c holds 2131755164 and
     * this field holds 2131755184. The names from 0x7f10009d up to 0x7f1000af have no field.
     */
    public static final int res7f1000b0 = 2131755184;
    public static final int res7f1000b1 = 2131755185;
    public static final int res7f1000b2 = 2131755186;
    public static final int res7f1000b3 = 2131755187;
    public static final int res7f1000b5 = 2131755189;
    public static final int res7f1000b9 = 2131755193;
    public static final int res7f1000ba = 2131755194;
    public static final int res7f1000bb = 2131755195;
    public static final int res7f1000bc = 2131755196;
    public static final int res7f1000bd = 2131755197;
    public static final int res7f1000be = 2131755198;
    public static final int res7f1000bf = 2131755199;
    public static final int res7f1000c1 = 2131755201;
    public static final int res7f1000c6 = 2131755206;
    public static final int res7f1000c9 = 2131755209;
    public static final int res7f1000cb = 2131755211;
    public static final int res7f1000cd = 2131755213;
    public static final int res7f1000d6 = 2131755222;

    /**
     * 0xd7 is 215, giving 2131755223. Every field in ResourceIds is public, so any code in the
     * program can read it. Every field is also final, so nothing can assign to them after class
     * initialization.
     */
    public static final int res7f1000d7 = 2131755223;
    public static final int res7f1000d8 = 2131755224;
    public static final int res7f1000da = 2131755226;
    public static final int res7f1000db = 2131755227;
    public static final int res7f1000dc = 2131755228;
    public static final int res7f1000e1 = 2131755233;
    public static final int res7f1000e4 = 2131755236;
    public static final int res7f1000e5 = 2131755237;
    public static final int res7f1000e7 = 2131755239;
    /**
     * 0xea is 234, so 2131755008 + 234 = 2131755242.
     */
    public static final int res7f1000ea = 2131755242;
    public static final int res7f1000ec = 2131755244;
    public static final int res7f1000ed = 2131755245;
    public static final int res7f1000f3 = 2131755251;
    public static final int res7f1000f4 = 2131755252;
    public static final int res7f1000f5 = 2131755253;
    public static final int res7f1000f7 = 2131755255;
    public static final int res7f1000f8 = 2131755256;
    public static final int res7f1000fa = 2131755258;
    public static final int res7f1000fe = 2131755262;
    public static final int res7f1000ff = 2131755263;
    /**
     * Going from 0x7f1000ff to 0x7f100100 is a single step, 255 to 256 past the base. The decimals
     * 2131755263 and 2131755264 are therefore consecutive, even though a higher hexadecimal digit
     * changes.
     */
    public static final int res7f100100 = 2131755264;
    public static final int res7f100101 = 2131755265;
    public static final int res7f100102 = 2131755266;
    public static final int res7f100103 = 2131755267;
    public static final int res7f100104 = 2131755268;
    public static final int res7f10010c = 2131755276;

    /**
     * 0x10d is 269, so 2131755008 + 269 = 2131755277. Two constants with equal values could not be
     * told apart by a switch or an == check. For the fields traced in these comments the values
     * differ, so compare a new literal against the existing ones before using it.
     */
    public static final int res7f10010d = 2131755277;
    public static final int res7f100113 = 2131755283;
    public static final int res7f100115 = 2131755285;
    public static final int res7f100116 = 2131755286;
    public static final int res7f100117 = 2131755287;
    public static final int res7f100118 = 2131755288;
    /**
     * 0x119 is 281, giving 2131755289.
     */
    public static final int res7f100119 = 2131755289;
    public static final int res7f100123 = 2131755299;
    public static final int res7f100128 = 2131755304;
    public static final int res7f100129 = 2131755305;
    public static final int res7f10012a = 2131755306;
    public static final int res7f10012e = 2131755310;
    public static final int res7f100131 = 2131755313;
    public static final int res7f100132 = 2131755314;
    /**
     * From 0x132 (306) to 0x140 (320) is a gap of fourteen, which matches the step from 2131755314
     * to 2131755328.
     */
    public static final int res7f100140 = 2131755328;
    public static final int res7f100141 = 2131755329;
    public static final int res7f100143 = 2131755331;
    public static final int res7f100148 = 2131755336;
    public static final int res7f100149 = 2131755337;
    public static final int res7f100150 = 2131755344;
    public static final int res7f100152 = 2131755346;
    public static final int res7f100154 = 2131755348;
    public static final int res7f100155 = 2131755349;
    public static final int res7f100156 = 2131755350;
    public static final int res7f100157 = 2131755351;
    public static final int res7f100158 = 2131755352;

    /**
     * 0x159 is 345, which gives 2131755353. Reading one of these literal fields does not by itself
     * initialize ResourceIds, because constant variables are inlined into the reader. The class is
     * initialized when code first reads an alias field below or otherwise actively uses the class.
     */
    public static final int res7f100159 = 2131755353;
    public static final int res7f10015a = 2131755354;
    public static final int res7f10015b = 2131755355;
    public static final int res7f10015d = 2131755357;
    public static final int res7f100161 = 2131755361;
    public static final int res7f100162 = 2131755362;
    public static final int res7f100163 = 2131755363;
    public static final int res7f100164 = 2131755364;
    public static final int res7f100165 = 2131755365;
    public static final int res7f10016a = 2131755370;
    /**
     * From 0x16a (362) to 0x173 (371), the literals 2131755370 and 2131755379 differ by nine, just
     * as the names do.
     */
    public static final int res7f100173 = 2131755379;
    public static final int res7f100176 = 2131755382;
    public static final int res7f100179 = 2131755385;
    public static final int res7f10017a = 2131755386;
    public static final int res7f10017f = 2131755391;
    public static final int res7f100184 = 2131755396;
    public static final int res7f100185 = 2131755397;
    /**
     * 0x186 is 390, giving 2131755398.
     */
    public static final int res7f100186 = 2131755398;
    public static final int res7f100188 = 2131755400;
    public static final int res7f10018a = 2131755402;
    public static final int res7f10018c = 2131755404;
    public static final int res7f10018d = 2131755405;
    public static final int res7f10018e = 2131755406;
    public static final int res7f100194 = 2131755412;
    public static final int res7f100195 = 2131755413;
    public static final int res7f100197 = 2131755415;

    /**
     * 0x198 is 408, and 2131755008 + 408 = 2131755416. This run also holds a longer gap, from
     * 0x1a8 (424) to 0x1b5 (437), with no fields for the twelve values between them.
     */
    public static final int res7f100198 = 2131755416;
    public static final int res7f100199 = 2131755417;
    public static final int res7f10019a = 2131755418;
    public static final int res7f10019f = 2131755423;
    public static final int res7f1001a3 = 2131755427;
    public static final int res7f1001a5 = 2131755429;
    public static final int res7f1001a6 = 2131755430;
    public static final int res7f1001a7 = 2131755431;
    public static final int res7f1001a8 = 2131755432;
    public static final int res7f1001b5 = 2131755445;
    public static final int res7f1001b7 = 2131755447;
    public static final int res7f1001b8 = 2131755448;
    public static final int res7f1001ba = 2131755450;
    public static final int res7f1001bb = 2131755451;
    public static final int res7f1001bc = 2131755452;
    /**
     * 0x1bd is 445, so the literal is 2131755453.
     */
    public static final int res7f1001bd = 2131755453;
    public static final int res7f1001be = 2131755454;
    public static final int res7f1001bf = 2131755455;
    public static final int res7f1001c0 = 2131755456;
    public static final int res7f1001c1 = 2131755457;
    public static final int res7f1001c3 = 2131755459;
    public static final int res7f1001c4 = 2131755460;
    public static final int res7f1001c6 = 2131755462;
    public static final int res7f1001c7 = 2131755463;
    public static final int res7f1001ca = 2131755466;
    public static final int res7f1001cb = 2131755467;

    /**
     * 0x1cc is 460, so this field holds 2131755468.
     */
    public static final int res7f1001cc = 2131755468;
    public static final int res7f1001cd = 2131755469;
    public static final int res7f1001ce = 2131755470;
    public static final int res7f1001cf = 2131755471;
    public static final int res7f1001d3 = 2131755475;
    public static final int res7f1001d6 = 2131755478;
    public static final int res7f1001d7 = 2131755479;
    public static final int res7f1001dc = 2131755484;
    public static final int res7f1001df = 2131755487;
    public static final int res7f1001e0 = 2131755488;
    /**
     * This is the widest gap in this run. 0x1e0 (480) jumps to 0x208 (520), so the literals go
     * from 2131755488 to 2131755528, forty apart, with no fields for the values between.
     */
    public static final int res7f100208 = 2131755528;
    public static final int res7f100209 = 2131755529;
    public static final int res7f10020a = 2131755530;
    public static final int res7f10020b = 2131755531;
    public static final int res7f10020d = 2131755533;
    public static final int res7f10020e = 2131755534;
    public static final int res7f10020f = 2131755535;
    public static final int res7f100210 = 2131755536;
    public static final int res7f100211 = 2131755537;
    public static final int res7f100212 = 2131755538;
    public static final int res7f100213 = 2131755539;
    public static final int res7f100214 = 2131755540;
    public static final int res7f100216 = 2131755542;
    public static final int res7f100218 = 2131755544;
    public static final int res7f100219 = 2131755545;
    public static final int res7f10021a = 2131755546;

    /**
     * 0x21c is 540, so this field holds 2131755548. A res7f10021b would fall between res7f10021a
     * and this field but is not declared.
     */
    public static final int res7f10021c = 2131755548;
    public static final int res7f10021d = 2131755549;
    public static final int res7f10021f = 2131755551;
    public static final int res7f100220 = 2131755552;
    public static final int res7f100221 = 2131755553;
    public static final int res7f100222 = 2131755554;
    public static final int res7f100223 = 2131755555;
    public static final int res7f100224 = 2131755556;
    public static final int res7f100225 = 2131755557;
    public static final int res7f10022c = 2131755564;
    public static final int res7f10022d = 2131755565;
    /**
     * 0x230 is 560, giving 2131755568.
     */
    public static final int res7f100230 = 2131755568;
    public static final int res7f100232 = 2131755570;
    public static final int res7f100234 = 2131755572;
    public static final int res7f100235 = 2131755573;
    public static final int res7f100237 = 2131755575;
    public static final int res7f10023a = 2131755578;
    public static final int res7f10023c = 2131755580;
    public static final int res7f10023d = 2131755581;
    public static final int res7f10023f = 2131755583;
    public static final int res7f100241 = 2131755585;
    public static final int res7f100242 = 2131755586;
    public static final int res7f100245 = 2131755589;
    public static final int res7f10024a = 2131755594;
    public static final int res7f100250 = 2131755600;
    public static final int res7f100252 = 2131755602;

    /**
     * 0x253 is 595, giving 2131755603.
     */
    public static final int res7f100253 = 2131755603;
    public static final int res7f100257 = 2131755607;
    public static final int res7f100258 = 2131755608;
    public static final int res7f100259 = 2131755609;
    /**
     * From 0x25c to 0x269 the run is dense: each consecutive name gives a consecutive literal,
     * 2131755612 through 2131755625. A single wrong digit in a name here would still look
     * plausible, so check each decimal against its suffix.
     */
    public static final int res7f10025c = 2131755612;
    public static final int res7f10025d = 2131755613;
    public static final int res7f10025e = 2131755614;
    public static final int res7f10025f = 2131755615;
    public static final int res7f100260 = 2131755616;
    public static final int res7f100261 = 2131755617;
    public static final int res7f100262 = 2131755618;
    public static final int res7f100263 = 2131755619;
    public static final int res7f100264 = 2131755620;
    public static final int res7f100265 = 2131755621;
    public static final int res7f100266 = 2131755622;
    public static final int res7f100267 = 2131755623;
    public static final int res7f100268 = 2131755624;
    public static final int res7f100269 = 2131755625;
    public static final int res7f10026b = 2131755627;
    public static final int res7f10026c = 2131755628;
    public static final int res7f10026d = 2131755629;
    public static final int res7f100270 = 2131755632;
    public static final int res7f100271 = 2131755633;
    public static final int res7f100273 = 2131755635;
    public static final int res7f100275 = 2131755637;
    public static final int res7f100276 = 2131755638;

    /**
     * 0x277 is 631, so 2131755008 + 631 = 2131755639.
     */
    public static final int res7f100277 = 2131755639;
    public static final int res7f10027a = 2131755642;
    public static final int res7f10027b = 2131755643;
    public static final int res7f10027e = 2131755646;
    public static final int res7f10027f = 2131755647;
    public static final int res7f100284 = 2131755652;
    public static final int res7f100285 = 2131755653;
    public static final int res7f100286 = 2131755654;
    public static final int res7f100287 = 2131755655;
    public static final int res7f100288 = 2131755656;
    public static final int res7f10028b = 2131755659;
    /**
     * 0x292 is 658, giving 2131755666.
     */
    public static final int res7f100292 = 2131755666;
    public static final int res7f100295 = 2131755669;
    public static final int res7f100297 = 2131755671;
    public static final int res7f100298 = 2131755672;
    public static final int res7f10029a = 2131755674;
    public static final int res7f10029d = 2131755677;
    public static final int res7f1002a0 = 2131755680;
    public static final int res7f1002a3 = 2131755683;
    public static final int res7f1002a4 = 2131755684;
    public static final int res7f1002a6 = 2131755686;
    public static final int res7f1002a8 = 2131755688;
    public static final int res7f1002aa = 2131755690;
    public static final int res7f1002ad = 2131755693;
    public static final int res7f1002af = 2131755695;
    public static final int res7f1002b0 = 2131755696;

    /**
     * 0x2b1 is 689, giving 2131755697. The next field skips to 0x2b8 (696), which is 2131755704.
     */
    public static final int res7f1002b1 = 2131755697;
    public static final int res7f1002b2 = 2131755698;
    public static final int res7f1002b8 = 2131755704;
    public static final int res7f1002ba = 2131755706;
    /**
     * From 0x2ba (698) to 0x2c5 (709) ten values have no field, so the literals go from 2131755706
     * to 2131755717.
     */
    public static final int res7f1002c5 = 2131755717;
    public static final int res7f1002c8 = 2131755720;
    public static final int res7f1002c9 = 2131755721;
    public static final int res7f1002ca = 2131755722;
    public static final int res7f1002cd = 2131755725;
    public static final int res7f1002cf = 2131755727;
    public static final int res7f1002d2 = 2131755730;
    public static final int res7f1002d3 = 2131755731;
    public static final int res7f1002d4 = 2131755732;
    public static final int res7f1002d5 = 2131755733;
    public static final int res7f1002d7 = 2131755735;
    /**
     * 0x2d9 is 729, giving 2131755737.
     */
    public static final int res7f1002d9 = 2131755737;
    public static final int res7f1002db = 2131755739;
    public static final int res7f1002dc = 2131755740;
    public static final int res7f1002dd = 2131755741;
    public static final int res7f1002e1 = 2131755745;
    public static final int res7f1002e5 = 2131755749;
    public static final int res7f1002e6 = 2131755750;
    public static final int res7f1002ea = 2131755754;
    public static final int res7f1002ee = 2131755758;
    public static final int res7f1002f0 = 2131755760;
    public static final int res7f1002f1 = 2131755761;

    /**
     * 0x2f2 is 754, and 2131755008 + 754 = 2131755762.
     */
    public static final int res7f1002f2 = 2131755762;
    public static final int res7f1002f3 = 2131755763;
    public static final int res7f1002f4 = 2131755764;
    public static final int res7f1002f5 = 2131755765;
    public static final int res7f1002f6 = 2131755766;
    public static final int res7f1002f8 = 2131755768;
    public static final int res7f1002fb = 2131755771;
    public static final int res7f1002fc = 2131755772;
    public static final int res7f1002fe = 2131755774;
    /**
     * From 0x2fe (766) to 0x301 (769) the last two digits of the name roll from fe to 01, a step
     * of three. The literals go from 2131755774 to 2131755777.
     */
    public static final int res7f100301 = 2131755777;
    public static final int res7f100304 = 2131755780;
    public static final int res7f100307 = 2131755783;
    public static final int res7f100308 = 2131755784;
    public static final int res7f100309 = 2131755785;
    public static final int res7f10030a = 2131755786;
    public static final int res7f10030c = 2131755788;
    public static final int res7f10030e = 2131755790;
    public static final int res7f10030f = 2131755791;
    /**
     * 0x310 is 784, giving 2131755792.
     */
    public static final int res7f100310 = 2131755792;
    public static final int res7f100311 = 2131755793;
    public static final int res7f100312 = 2131755794;
    public static final int res7f100313 = 2131755795;
    public static final int res7f100314 = 2131755796;
    public static final int res7f100315 = 2131755797;
    public static final int res7f100318 = 2131755800;
    public static final int res7f100319 = 2131755801;

    /**
     * 0x31c is 796, which gives 2131755804.
     */
    public static final int res7f10031c = 2131755804;
    public static final int res7f10031d = 2131755805;
    public static final int res7f10031e = 2131755806;
    public static final int res7f10031f = 2131755807;
    public static final int res7f100320 = 2131755808;
    public static final int res7f100326 = 2131755814;
    public static final int res7f100329 = 2131755817;
    public static final int res7f10032d = 2131755821;
    public static final int res7f10032e = 2131755822;
    public static final int res7f100333 = 2131755827;
    public static final int res7f100336 = 2131755830;
    public static final int res7f100337 = 2131755831;
    public static final int res7f10033d = 2131755837;
    public static final int res7f10033e = 2131755838;
    public static final int res7f10033f = 2131755839;
    /**
     * 0x344 is 836, so the literal is 2131755844.
     */
    public static final int res7f100344 = 2131755844;
    public static final int res7f10034a = 2131755850;
    public static final int res7f10034b = 2131755851;
    public static final int res7f10034c = 2131755852;
    public static final int res7f10034d = 2131755853;
    public static final int res7f10034f = 2131755855;
    public static final int res7f100350 = 2131755856;
    public static final int res7f100351 = 2131755857;
    public static final int res7f100352 = 2131755858;
    public static final int res7f100353 = 2131755859;
    public static final int res7f100355 = 2131755861;

    /**
     * 0x358 is 856, giving 2131755864.
     */
    public static final int res7f100358 = 2131755864;
    public static final int res7f10035a = 2131755866;
    public static final int res7f10035c = 2131755868;
    /**
     * In the last literal, 0x35d is 861 past the base, giving 2131755869, still well below
     * Integer.MAX_VALUE. A field added after it follows the same arithmetic and stays in order.
     */
    public static final int res7f10035d = 2131755869;

    // GENERATED by build/gen-res.py: members the code uses
    public static final int account_contact = R.id.account_contact;
    /**
     * From here on, the fields copy values from the imported R class instead of holding literals,
     * each under the name of the R field it reads. If those R fields are constant variables, these
     * are compile-time constants too. If not, each is assigned when ResourceIds is initialized and
     * cannot be used as a switch case label.
     */
    public static final int account_name = R.id.account_name;
    /**
     * The field accounts reads R.string, while the two fields before it read R.id. The prefix of
     * each initializer, not the field name, shows which resource kind a field refers to. Check it
     * before passing a value to a lookup that expects one kind.
     */
    public static final int accounts = R.string.accounts;
    public static final int action_info = R.id.action_info;
    public static final int action_search = R.id.action_search;
    public static final int address = R.id.address;
    /**
     * alertActivityClassName is an R.string entry like the alert text fields around it.
     * ResourceIds supplies only the int identifier; the text itself comes from the resource, not
     * from this class.
     */
    public static final int alertActivityClassName = R.string.alertActivityClassName;
    public static final int alertMessage = R.string.alertMessage;
    public static final int alertTitle = R.string.alertTitle;
    public static final int analyticsTitle = R.string.analyticsTitle;
    public static final int app_bar = R.id.app_bar;
    public static final int app_name = R.string.app_name;
    public static final int approved_on_label = R.string.approved_on_label;
    public static final int authErrorTitle = R.string.authErrorTitle;
    public static final int back_btn = R.id.back_btn;
    public static final int buttonInvite = R.string.buttonInvite;
    public static final int buttonOk = R.string.buttonOk;
    public static final int button_expand = R.id.button_expand;
    public static final int button_info = R.id.button_info;
    public static final int button_profile = R.id.button_profile;
    public static final int callLabel = R.string.callLabel;
    /**
     * cancel, cancelButton and cancelButtonText are three separate fields, each copying a
     * different R.string entry. They can hold different values even though the names are alike, so
     * pick the one whose R field matches the resource meant.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelButton = R.string.cancelButton;
    public static final int cancelButtonText = R.string.cancelButtonText;
    public static final int certificateTitle = R.string.certificateTitle;
    public static final int certificatesTabTitle = R.string.certificatesTabTitle;
    public static final int channelsTitle = R.string.channelsTitle;
    public static final int chatExportFailed = R.string.chatExportFailed;
    public static final int chatExportSubject = R.string.chatExportSubject;
    public static final int chatExportSuccess = R.string.chatExportSuccess;
    public static final int chatExportText = R.string.chatExportText;
    public static final int checkInternetConnection = R.string.checkInternetConnection;
    public static final int close = R.string.close;
    public static final int collapsing_toolbar = R.id.collapsing_toolbar;
    public static final int completeLabel = R.string.completeLabel;
    public static final int completedDue = R.string.completedDue;
    public static final int completedDueLabelPlural = R.string.completedDueLabelPlural;
    public static final int completedDueLabelSingular = R.string.completedDueLabelSingular;
    public static final int completedDuePlural = R.string.completedDuePlural;
    public static final int completedLabel = R.string.completedLabel;
    /**
     * completedLabel and completed_label differ only in naming style, yet they read two distinct
     * R.string fields. Swapping one for the other changes which string resource is looked up.
     */
    public static final int completed_label = R.string.completed_label;
    public static final int compressFailed = R.string.compressFailed;
    public static final int compressingMessage = R.string.compressingMessage;
    public static final int confirmMessage = R.string.confirmMessage;
    public static final int confirmTitle = R.string.confirmTitle;
    public static final int connection_required = R.string.connection_required;
    public static final int contact_details = R.id.contact_details;
    public static final int contentErrorMessage = R.string.contentErrorMessage;
    public static final int contentErrorTitle = R.string.contentErrorTitle;
    public static final int content_load_error = R.string.content_load_error;
    public static final int content_sync_status = R.string.content_sync_status;
    public static final int correctAnswerLabel = R.string.correctAnswerLabel;
    public static final int countSuffix = R.string.countSuffix;
    public static final int createdOnLabel = R.string.createdOnLabel;
    public static final int created_by_me = R.string.created_by_me;
    public static final int created_on_label = R.string.created_on_label;
    public static final int day = R.string.day;
    public static final int days = R.string.days;
    public static final int delete_dialog_confirm = R.string.delete_dialog_confirm;
    public static final int delete_dialog_dismiss = R.string.delete_dialog_dismiss;
    public static final int delete_dialog_message = R.string.delete_dialog_message;
    public static final int delete_dialog_title = R.string.delete_dialog_title;
    public static final int deletingMessage = R.string.deletingMessage;
    public static final int details_panel = R.id.details_panel;
    public static final int disable_user = R.string.disable_user;
    public static final int disable_user_message = R.string.disable_user_message;
    public static final int disable_user_title = R.string.disable_user_title;
    public static final int dismissButton = R.string.dismissButton;
    public static final int documentManager = R.string.documentManager;
    public static final int done_button = R.id.done_button;
    public static final int done_indicator = R.id.done_indicator;
    public static final int downloadFailedMessage = R.string.downloadFailedMessage;
    public static final int drafts = R.string.drafts;
    public static final int draftsHeader = R.string.draftsHeader;
    public static final int drawerClose = R.string.drawerClose;
    public static final int drawerOpen = R.string.drawerOpen;
    public static final int dueDateLabel = R.string.dueDateLabel;
    public static final int dueIn = R.string.dueIn;
    public static final int dueInPlural = R.string.dueInPlural;
    public static final int dueLabelPlural = R.string.dueLabelPlural;
    public static final int dueLabelSingular = R.string.dueLabelSingular;
    public static final int due_for_the_day = R.string.due_for_the_day;
    public static final int due_for_the_week = R.string.due_for_the_week;
    public static final int emailLabel = R.string.emailLabel;
    public static final int email_id_label = R.string.email_id_label;
    public static final int email_label = R.string.email_label;
    public static final int emptyEmailError = R.string.emptyEmailError;
    public static final int emptyFamilyNameError = R.string.emptyFamilyNameError;
    public static final int emptyGivenNameError = R.string.emptyGivenNameError;
    public static final int emptyModulesMessage = R.string.emptyModulesMessage;
    public static final int emptyPhoneError = R.string.emptyPhoneError;
    public static final int enable_user = R.string.enable_user;
    public static final int enable_user_message = R.string.enable_user_message;
    public static final int enable_user_title = R.string.enable_user_title;
    public static final int enterPassword = R.string.enterPassword;
    public static final int enterUsername = R.string.enterUsername;
    public static final int error_heading = R.string.error_heading;
    public static final int error_title = R.string.error_title;
    public static final int exportProgressMessage = R.string.exportProgressMessage;
    public static final int extra_details = R.id.extra_details;
    public static final int extractSuccessMessage = R.string.extractSuccessMessage;
    public static final int familyNameLabel = R.string.familyNameLabel;
    public static final int favorite_button = R.id.favorite_button;
    public static final int fileTooLarge = R.string.fileTooLarge;
    /**
     * fontFileName, fontName and font_name are likewise distinct R.string fields with similar
     * names, and each keeps the exact name of the R field it reads.
     */
    public static final int fontFileName = R.string.fontFileName;
    public static final int fontName = R.string.fontName;
    public static final int font_name = R.string.font_name;
    public static final int gidtext = R.id.gidtext;
    public static final int givenNameLabel = R.string.givenNameLabel;
    public static final int goToOutbox = R.string.goToOutbox;
    public static final int go_to_outbox = R.string.go_to_outbox;
    public static final int groupLabel = R.string.groupLabel;
    public static final int headingDetails = R.string.headingDetails;
    public static final int home = R.string.home;
    public static final int home_title = R.string.home_title;
    public static final int html5Unsupported = R.string.html5Unsupported;
    public static final int icon = R.id.icon;
    public static final int imagePickFailed = R.string.imagePickFailed;
    public static final int imageSourceDialogTitle = R.string.imageSourceDialogTitle;
    public static final int indexNotFoundMessage = R.string.indexNotFoundMessage;
    public static final int infoCaptureLoginPath = R.string.infoCaptureLoginPath;
    public static final int infoMessage = R.string.infoMessage;
    public static final int infoTitle = R.string.infoTitle;
    public static final int infocapture_id = R.string.infocapture_id;
    public static final int invalidCredentialsMessage = R.string.invalidCredentialsMessage;
    public static final int invalidCredentialsTitle = R.string.invalidCredentialsTitle;
    public static final int invalidEmailError = R.string.invalidEmailError;
    public static final int invalidOtpMessage = R.string.invalidOtpMessage;
    public static final int invalidOtpTitle = R.string.invalidOtpTitle;
    public static final int invalidUsername = R.string.invalidUsername;
    public static final int invalid_input_message = R.string.invalid_input_message;
    public static final int invalid_input_title = R.string.invalid_input_title;
    public static final int inviteText = R.string.inviteText;
    public static final int invited_on_label = R.string.invited_on_label;
    public static final int kpiTitle = R.string.kpiTitle;
    public static final int labelEmail = R.string.labelEmail;
    public static final int labelFirstName = R.string.labelFirstName;
    public static final int labelMobile = R.string.labelMobile;
    public static final int labelRole = R.string.labelRole;
    public static final int language = R.string.language;
    public static final int leadActivityClass = R.string.leadActivityClass;
    public static final int leadClosed = R.string.leadClosed;
    public static final int lead_owner_me = R.string.lead_owner_me;
    public static final int leaderboardTabTitle = R.string.leaderboardTabTitle;
    public static final int leadsActionTitle = R.string.leadsActionTitle;
    public static final int leads_title = R.string.leads_title;
    public static final int leads_updated = R.string.leads_updated;
    public static final int loading = R.string.loading;
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int loading_message = R.string.loading_message;
    public static final int locationDialogMessage = R.string.locationDialogMessage;
    public static final int locationDialogTitle = R.string.locationDialogTitle;
    public static final int location_permission_denied = R.string.location_permission_denied;
    public static final int loginErrorMessage = R.string.loginErrorMessage;
    public static final int loginErrorTitle = R.string.loginErrorTitle;
    public static final int loginFailedMessage = R.string.loginFailedMessage;
    public static final int loginFailedTitle = R.string.loginFailedTitle;
    /**
     * loginPath, login_path, infoCaptureLoginPath earlier and usernameLoginPath further down each
     * copy their own R.string field. Nothing in this class ties their values to one another.
     */
    public static final int loginPath = R.string.loginPath;
    public static final int loginType = R.string.loginType;
    public static final int login_path = R.string.login_path;
    public static final int logout = R.string.logout;
    public static final int logoutMessage = R.string.logoutMessage;
    public static final int logoutTitle = R.string.logoutTitle;
    public static final int managerSelf = R.string.managerSelf;
    public static final int master_account_value = R.id.master_account_value;
    public static final int meetingLabel = R.string.meetingLabel;
    public static final int messageDuplicate = R.string.messageDuplicate;
    public static final int missingModulesMessage = R.string.missingModulesMessage;
    public static final int mobileLabel = R.string.mobileLabel;
    public static final int mobile_label = R.string.mobile_label;
    public static final int more = R.string.more;
    public static final int name_label = R.string.name_label;
    public static final int newProfilePicture = R.string.newProfilePicture;
    public static final int new_leads = R.string.new_leads;
    /**
     * Both no and yes further down read R.string, while yes_btn near the end reads R.id. The same
     * word can therefore lead to a text resource in one field and an R.id value in another.
     */
    public static final int no = R.string.no;
    public static final int noConnection = R.string.noConnection;
    public static final int noConnectionMessage = R.string.noConnectionMessage;
    public static final int noConnectionTitle = R.string.noConnectionTitle;
    public static final int noDeadline = R.string.noDeadline;
    public static final int noDeadlineLabel = R.string.noDeadlineLabel;
    public static final int noDraftsHeader = R.string.noDraftsHeader;
    public static final int noDraftsToDelete = R.string.noDraftsToDelete;
    public static final int noGroup = R.string.noGroup;
    public static final int noInternetMessage = R.string.noInternetMessage;
    public static final int noInternetTitle = R.string.noInternetTitle;
    public static final int noModulesFound = R.string.noModulesFound;
    public static final int noNetworkMessage = R.string.noNetworkMessage;
    public static final int noNetworkTitle = R.string.noNetworkTitle;
    public static final int noProduct = R.string.noProduct;
    public static final int noReportFound = R.string.noReportFound;
    public static final int noReportsText = R.string.noReportsText;
    /**
     * no_connection, noConnection above and no_internet below belong to a group of near-duplicate
     * names, each copying a separate R.string field. Choosing between them picks a resource, not
     * merely a spelling.
     */
    public static final int no_connection = R.string.no_connection;
    public static final int no_connection_message = R.string.no_connection_message;
    public static final int no_connection_title = R.string.no_connection_title;
    public static final int no_fields_message = R.string.no_fields_message;
    public static final int no_internet = R.string.no_internet;
    public static final int no_internet_message = R.string.no_internet_message;
    public static final int no_network_message = R.string.no_network_message;
    public static final int no_network_title = R.string.no_network_title;
    public static final int notAnsweredMessage = R.string.notAnsweredMessage;
    public static final int notAvailable = R.string.notAvailable;
    public static final int notificationTitle = R.string.notificationTitle;
    public static final int offlineMessage = R.string.offlineMessage;
    public static final int offlineTitle = R.string.offlineTitle;
    public static final int offline_notice = R.string.offline_notice;
    public static final int offline_outbox_hint = R.string.offline_outbox_hint;
    public static final int offline_saved = R.string.offline_saved;
    public static final int ok = R.string.ok;
    /**
     * ok_btn reads R.id.ok_btn, whereas ok just above reads R.string.ok. Both are plain ints, so
     * the compiler will not catch one being passed where the other is expected.
     */
    public static final int ok_btn = R.id.ok_btn;
    public static final int optionCamera = R.string.optionCamera;
    public static final int optionCancel = R.string.optionCancel;
    public static final int optionGallery = R.string.optionGallery;
    public static final int optionLabel = R.string.optionLabel;
    public static final int outbox = R.string.outbox;
    public static final int outboxAlertTitle = R.string.outboxAlertTitle;
    public static final int outboxErrorMessage = R.string.outboxErrorMessage;
    public static final int overdue = R.string.overdue;
    public static final int pageTitle = R.string.pageTitle;
    public static final int passwordErrorTitle = R.string.passwordErrorTitle;
    public static final int permissionDeniedMessage = R.string.permissionDeniedMessage;
    public static final int permissionGrantedMessage = R.string.permissionGrantedMessage;
    public static final int phoneLabel = R.string.phoneLabel;
    public static final int phone_dialog_call = R.string.phone_dialog_call;
    public static final int phone_dialog_cancel = R.string.phone_dialog_cancel;
    public static final int phone_dialog_message = R.string.phone_dialog_message;
    public static final int phone_dialog_sms = R.string.phone_dialog_sms;
    public static final int pickResultMessage = R.string.pickResultMessage;
    public static final int pickResultTitle = R.string.pickResultTitle;
    public static final int points_panel = R.id.points_panel;
    public static final int points_text = R.id.points_text;
    public static final int poll_retake_prompt = R.string.poll_retake_prompt;
    public static final int poll_unavailable = R.string.poll_unavailable;
    public static final int positiveButtonText = R.string.positiveButtonText;
    public static final int privacyPolicy = R.string.privacyPolicy;
    public static final int profile = R.string.profile;
    public static final int progressMessage = R.string.progressMessage;
    public static final int progressSuffix = R.string.progressSuffix;
    public static final int reactivate_user_message = R.string.reactivate_user_message;
    public static final int reactivate_user_title = R.string.reactivate_user_title;
    public static final int recordingStarted = R.string.recordingStarted;
    public static final int recyclerView = R.id.recyclerView;
    public static final int reject_user_message = R.string.reject_user_message;
    public static final int reject_user_title = R.string.reject_user_title;
    public static final int relatedModulesTitle = R.string.relatedModulesTitle;
    public static final int reminder_message_option_four = R.string.reminder_message_option_four;
    public static final int reminder_message_option_one = R.string.reminder_message_option_one;
    public static final int reminder_message_option_three = R.string.reminder_message_option_three;
    public static final int reminder_message_option_two = R.string.reminder_message_option_two;
    public static final int reminder_option_required = R.string.reminder_option_required;
    public static final int remove_user_message = R.string.remove_user_message;
    public static final int remove_user_title = R.string.remove_user_title;
    public static final int repliesLabel = R.string.repliesLabel;
    public static final int replyToLabel = R.string.replyToLabel;
    public static final int report_reminder_suffix = R.string.report_reminder_suffix;
    public static final int requestFailedMessage = R.string.requestFailedMessage;
    public static final int reset_failed_message = R.string.reset_failed_message;
    public static final int reset_failed_title = R.string.reset_failed_title;
    public static final int reset_success_message = R.string.reset_success_message;
    public static final int reset_success_title = R.string.reset_success_title;
    public static final int rewardsTabTitle = R.string.rewardsTabTitle;
    public static final int roleLabel = R.string.roleLabel;
    public static final int salesCodeSearch = R.string.salesCodeSearch;
    public static final int scanPrompt = R.string.scanPrompt;
    public static final int scoreSyncFailedMessage = R.string.scoreSyncFailedMessage;
    public static final int scoreSyncProgressMessage = R.string.scoreSyncProgressMessage;
    public static final int scoreSyncSuccessMessage = R.string.scoreSyncSuccessMessage;
    public static final int score_sync_failed = R.string.score_sync_failed;
    public static final int score_sync_message = R.string.score_sync_message;
    public static final int score_sync_success = R.string.score_sync_success;
    public static final int screenTitle = R.string.screenTitle;
    public static final int searchTitle = R.string.searchTitle;
    public static final int search_card = R.id.search_card;
    public static final int search_clear_button = R.id.search_clear_button;
    public static final int search_field = R.id.search_field;
    public static final int selectLabel = R.string.selectLabel;
    public static final int selectOptionText = R.string.selectOptionText;
    public static final int select_account_title = R.string.select_account_title;
    public static final int sending_request = R.string.sending_request;
    public static final int session_expired_message = R.string.session_expired_message;
    public static final int session_expired_title = R.string.session_expired_title;
    public static final int shareChooserTitle = R.string.shareChooserTitle;
    public static final int share_title = R.string.share_title;
    public static final int showcase_title = R.string.showcase_title;
    public static final int smsLabel = R.string.smsLabel;
    public static final int sms_body_text = R.string.sms_body_text;
    public static final int stageChanged = R.string.stageChanged;
    public static final int successTitle = R.string.successTitle;
    public static final int syncFailedMessage = R.string.syncFailedMessage;
    public static final int syncProgressMessage = R.string.syncProgressMessage;
    public static final int syncSuccessMessage = R.string.syncSuccessMessage;
    public static final int tab_reports = R.string.tab_reports;
    public static final int tab_responses = R.string.tab_responses;
    public static final int tab_stats = R.string.tab_stats;
    public static final int textNoReports = R.string.textNoReports;
    /**
     * title reads R.id, unlike toolbarTitle and the other names ending in Title here, which read
     * R.string. Using it as a string resource would look up a different kind of entry.
     */
    public static final int title = R.id.title;
    public static final int titleDuplicate = R.string.titleDuplicate;
    public static final int titleInvite = R.string.titleInvite;
    public static final int todo_button = R.id.todo_button;
    public static final int todo_indicator = R.id.todo_indicator;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitle = R.string.toolbarTitle;
    public static final int total_leads = R.string.total_leads;
    public static final int unattended_leads = R.string.unattended_leads;
    public static final int uploadProgressMessage = R.string.uploadProgressMessage;
    public static final int uploading_notice = R.string.uploading_notice;
    public static final int userSearch = R.string.userSearch;
    public static final int userSearchTitle = R.string.userSearchTitle;
    public static final int user_disabled = R.string.user_disabled;
    public static final int user_enabled = R.string.user_enabled;
    public static final int user_reactivated = R.string.user_reactivated;
    public static final int usernameLoginPath = R.string.usernameLoginPath;
    public static final int videoPickFailed = R.string.videoPickFailed;
    public static final int yes = R.string.yes;
    public static final int yesButton = R.string.yesButton;
    public static final int yes_btn = R.id.yes_btn;
    public static final int youLabel = R.string.youLabel;
    /**
     * This is the last alias. A new one follows the same shape: a public static final int named
     * after its R field and initialized from that field, so callers reach it through ResourceIds
     * like the rest.
     */
    public static final int yourAnswerLabel = R.string.yourAnswerLabel;
    // END GENERATED
}
