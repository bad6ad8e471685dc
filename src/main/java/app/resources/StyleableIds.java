/*
 * Holds only constants: int fields grouped by a letter with numbered variants, then int arrays of
 * ids, with no methods, mutable state or required call order. Every plain int field is initialised
 * from a literal, so it is a compile-time constant that javac copies into each class reading it,
 * and such a class keeps the old value until it is recompiled. The arrays are built once when the
 * class is initialised, and several entries are shared between arrays.
 */
package app.resources;

/**
 * Final with only static members, and no field here refers to another, so each value can be
 * changed on its own without shifting the rest.
 */
public final class StyleableIds {

    /**
     * Each upper-case group is a base value plus variants 0, 1 and 2, and values repeat freely:
     * slotUpperA, slotUpperH, slotUpperL, slotUpperP and slotUpperV are all 1. A value therefore
     * never identifies one name, and two equal constants used as case labels in one switch fail to
     * compile as duplicate labels.
     */
    public static final int slotUpperA = 0x00000001;
    public static final int slotUpperA0 = 0x00000000;
    /**
     * 0x08 is 8 and 0x0f on the next line is 15; slotUpperP2 is also 15, one of many equal pairs
     * across groups.
     */
    public static final int slotUpperA1 = 0x00000008;
    public static final int slotUpperA2 = 0x0000000f;

    /**
     * All three variants here are 0, the same as slotUpperF0 and slotUpperF1, so code cannot tell
     * these names apart by value.
     */
    public static final int slotUpperB = 0x00000002;
    public static final int slotUpperB0 = 0x00000000;
    public static final int slotUpperB1 = 0x00000000;
    public static final int slotUpperB2 = 0x00000000;

    public static final int slotUpperC = 0x00000003;
    public static final int slotUpperC0 = 0x00000001;
    /**
     * slotUpperC1 and slotUpperC2 are both 2; apart from slotUpperB, this is the only upper-case
     * group whose variants 1 and 2 are equal.
     */
    public static final int slotUpperC1 = 0x00000002;
    public static final int slotUpperC2 = 0x00000002;

    public static final int slotUpperD = 0x00000004;
    public static final int slotUpperD0 = 0x00000002;
    public static final int slotUpperD1 = 0x00000000;
    /**
     * From here the variant-2 values rise by one per letter, from D2 = 3 up to slotUpperZ2 = 0x19
     * = 25, and slotLowerA3 to slotLowerD3 continue the run with 26 to 29.
     */
    public static final int slotUpperD2 = 0x00000003;

    public static final int slotUpperE = 0x00000005;
    public static final int slotUpperE0 = 0x00000003;
    public static final int slotUpperE1 = 0x00000001;
    public static final int slotUpperE2 = 0x00000004;

    public static final int slotUpperF = 0x00000006;
    public static final int slotUpperF0 = 0x00000000;
    public static final int slotUpperF1 = 0x00000000;
    public static final int slotUpperF2 = 0x00000005;

    public static final int slotUpperG = 0x00000007;
    public static final int slotUpperG0 = 0x00000001;
    /**
     * From slotUpperG1 to slotUpperV1 the variant-1 values climb by one, from 1 up to 0x10 = 16,
     * and the run restarts at slotUpperW1 = 0.
     */
    public static final int slotUpperG1 = 0x00000001;
    public static final int slotUpperG2 = 0x00000006;

    /**
     * Base values cycle instead of growing: A to G give 1 to 7, then H restarts at 1, K and O drop
     * to 0, and no upper-case base exceeds 7.
     */
    public static final int slotUpperH = 0x00000001;
    public static final int slotUpperH0 = 0x00000002;
    public static final int slotUpperH1 = 0x00000002;
    public static final int slotUpperH2 = 0x00000007;

    public static final int slotUpperI = 0x00000002;
    public static final int slotUpperI0 = 0x00000003;
    public static final int slotUpperI1 = 0x00000003;
    public static final int slotUpperI2 = 0x00000008;

    public static final int slotUpperJ = 0x00000003;
    /**
     * Variant 0 restarts at 0 in slotUpperA0, B0, F0, J0, S0 and U0; between restarts it rises by
     * one per letter, peaking for upper-case groups at 8 in slotUpperR0.
     */
    public static final int slotUpperJ0 = 0x00000000;
    public static final int slotUpperJ1 = 0x00000004;
    public static final int slotUpperJ2 = 0x00000009;

    public static final int slotUpperK = 0x00000000;
    public static final int slotUpperK0 = 0x00000001;
    public static final int slotUpperK1 = 0x00000005;
    public static final int slotUpperK2 = 0x0000000a;

    public static final int slotUpperL = 0x00000001;
    public static final int slotUpperL0 = 0x00000002;
    public static final int slotUpperL1 = 0x00000006;
    public static final int slotUpperL2 = 0x0000000b;

    public static final int slotUpperM = 0x00000002;
    public static final int slotUpperM0 = 0x00000003;
    public static final int slotUpperM1 = 0x00000007;
    public static final int slotUpperM2 = 0x0000000c;

    public static final int slotUpperN = 0x00000003;
    public static final int slotUpperN0 = 0x00000004;
    public static final int slotUpperN1 = 0x00000008;
    public static final int slotUpperN2 = 0x0000000d;

    public static final int slotUpperO = 0x00000000;
    public static final int slotUpperO0 = 0x00000005;
    public static final int slotUpperO1 = 0x00000009;
    public static final int slotUpperO2 = 0x0000000e;

    public static final int slotUpperP = 0x00000001;
    public static final int slotUpperP0 = 0x00000006;
    public static final int slotUpperP1 = 0x0000000a;
    public static final int slotUpperP2 = 0x0000000f;

    public static final int slotUpperQ = 0x00000002;
    public static final int slotUpperQ0 = 0x00000007;
    public static final int slotUpperQ1 = 0x0000000b;
    public static final int slotUpperQ2 = 0x00000010;

    public static final int slotUpperR = 0x00000003;
    public static final int slotUpperR0 = 0x00000008;
    public static final int slotUpperR1 = 0x0000000c;
    public static final int slotUpperR2 = 0x00000011;

    public static final int slotUpperS = 0x00000004;
    public static final int slotUpperS0 = 0x00000000;
    public static final int slotUpperS1 = 0x0000000d;
    public static final int slotUpperS2 = 0x00000012;

    public static final int slotUpperT = 0x00000005;
    public static final int slotUpperT0 = 0x00000001;
    public static final int slotUpperT1 = 0x0000000e;
    public static final int slotUpperT2 = 0x00000013;

    public static final int slotUpperU = 0x00000006;
    public static final int slotUpperU0 = 0x00000000;
    public static final int slotUpperU1 = 0x0000000f;
    public static final int slotUpperU2 = 0x00000014;

    public static final int slotUpperV = 0x00000001;
    /**
     * From V to Z each variant 0 equals its group's base value, 1 to 5, so for example slotUpperY
     * and slotUpperY0 are both 4.
     */
    public static final int slotUpperV0 = 0x00000001;
    public static final int slotUpperV1 = 0x00000010;
    public static final int slotUpperV2 = 0x00000015;

    public static final int slotUpperW = 0x00000002;
    public static final int slotUpperW0 = 0x00000002;
    public static final int slotUpperW1 = 0x00000000;
    public static final int slotUpperW2 = 0x00000016;

    public static final int slotUpperX = 0x00000003;
    public static final int slotUpperX0 = 0x00000003;
    public static final int slotUpperX1 = 0x00000001;
    public static final int slotUpperX2 = 0x00000017;

    public static final int slotUpperY = 0x00000004;
    public static final int slotUpperY0 = 0x00000004;
    public static final int slotUpperY1 = 0x00000002;
    public static final int slotUpperY2 = 0x00000018;

    public static final int slotUpperZ = 0x00000005;
    public static final int slotUpperZ0 = 0x00000005;
    public static final int slotUpperZ1 = 0x00000003;
    public static final int slotUpperZ2 = 0x00000019;

    /**
     * Lower-case groups A to L carry a fourth variant, 3, while groups from M onward stop at
     * variant 2; in groups B to O, variant 2 is always one less than variant 1.
     */
    public static final int slotLowerA = 0x00000000;
    public static final int slotLowerA0 = 0x00000006;
    public static final int slotLowerA1 = 0x00000000;
    public static final int slotLowerA2 = 0x00000004;
    /**
     * 0x1a is 26; variant 3 of A to D continues the upper-case variant-2 run with 26 to 29, while
     * E3 to L3 fall back into the range 0 to 4.
     */
    public static final int slotLowerA3 = 0x0000001a;

    public static final int slotLowerB = 0x00000001;
    public static final int slotLowerB0 = 0x00000007;
    public static final int slotLowerB1 = 0x00000001;
    public static final int slotLowerB2 = 0x00000000;
    public static final int slotLowerB3 = 0x0000001b;

    public static final int slotLowerC = 0x00000002;
    public static final int slotLowerC0 = 0x00000008;
    public static final int slotLowerC1 = 0x00000002;
    public static final int slotLowerC2 = 0x00000001;
    public static final int slotLowerC3 = 0x0000001c;

    public static final int slotLowerD = 0x00000003;
    public static final int slotLowerD0 = 0x00000009;
    public static final int slotLowerD1 = 0x00000003;
    public static final int slotLowerD2 = 0x00000002;
    public static final int slotLowerD3 = 0x0000001d;

    /**
     * Base values skip numbers from here: D is 3, E jumps to 7, then F is 9 and G is 0x0a = 10,
     * rising to slotLowerR at 0x1c = 28 before S, T and U all drop to 0.
     */
    public static final int slotLowerE = 0x00000007;
    public static final int slotLowerE0 = 0x0000000a;
    public static final int slotLowerE1 = 0x00000004;
    public static final int slotLowerE2 = 0x00000003;
    public static final int slotLowerE3 = 0x00000000;

    public static final int slotLowerF = 0x00000009;
    public static final int slotLowerF0 = 0x0000000b;
    public static final int slotLowerF1 = 0x00000005;
    public static final int slotLowerF2 = 0x00000004;
    /**
     * slotLowerF2 and slotLowerF3 are both 4, the only lower-case group with two equal variants.
     */
    public static final int slotLowerF3 = 0x00000004;

    public static final int slotLowerG = 0x0000000a;
    public static final int slotLowerG0 = 0x0000000c;
    public static final int slotLowerG1 = 0x00000006;
    public static final int slotLowerG2 = 0x00000005;
    public static final int slotLowerG3 = 0x00000000;

    public static final int slotLowerH = 0x0000000c;
    public static final int slotLowerH0 = 0x0000000d;
    public static final int slotLowerH1 = 0x00000007;
    public static final int slotLowerH2 = 0x00000006;
    public static final int slotLowerH3 = 0x00000001;

    public static final int slotLowerI = 0x0000000d;
    public static final int slotLowerI0 = 0x0000000e;
    public static final int slotLowerI1 = 0x00000008;
    public static final int slotLowerI2 = 0x00000007;
    public static final int slotLowerI3 = 0x00000002;

    public static final int slotLowerJ = 0x0000000e;
    public static final int slotLowerJ0 = 0x0000000f;
    public static final int slotLowerJ1 = 0x00000009;
    public static final int slotLowerJ2 = 0x00000008;
    public static final int slotLowerJ3 = 0x00000000;

    public static final int slotLowerK = 0x0000000f;
    /**
     * slotLowerK0 is 0x12 = 18, following slotLowerJ0 = 0x0f = 15; no variant-0 constant in the
     * file holds 16 or 17.
     */
    public static final int slotLowerK0 = 0x00000012;
    public static final int slotLowerK1 = 0x0000000a;
    public static final int slotLowerK2 = 0x00000009;
    public static final int slotLowerK3 = 0x00000001;

    public static final int slotLowerL = 0x00000011;
    public static final int slotLowerL0 = 0x00000013;
    public static final int slotLowerL1 = 0x0000000b;
    public static final int slotLowerL2 = 0x0000000a;
    public static final int slotLowerL3 = 0x00000002;

    public static final int slotLowerM = 0x00000014;
    /**
     * Variant 0 restarts at 0 here and reaches only 1 at slotLowerN0 before the jump at
     * slotLowerO0.
     */
    public static final int slotLowerM0 = 0x00000000;
    public static final int slotLowerM1 = 0x0000000c;
    public static final int slotLowerM2 = 0x0000000b;

    public static final int slotLowerN = 0x00000016;
    public static final int slotLowerN0 = 0x00000001;
    public static final int slotLowerN1 = 0x0000000d;
    public static final int slotLowerN2 = 0x0000000c;

    public static final int slotLowerO = 0x00000019;
    /**
     * 0x56 is 86, far above slotLowerN0 = 1; slotLowerP0 then jumps to 0x74 = 116, and Q0 to Z0
     * rise by one to 0x7e = 126, the largest slot value in the file.
     */
    public static final int slotLowerO0 = 0x00000056;
    public static final int slotLowerO1 = 0x0000000e;
    public static final int slotLowerO2 = 0x0000000d;

    public static final int slotLowerP = 0x0000001a;
    public static final int slotLowerP0 = 0x00000074;
    public static final int slotLowerP1 = 0x0000000f;
    /**
     * slotLowerP2 restarts variant 2 at 0; it climbs by one to slotLowerU2 = 5 before slotLowerV2
     * jumps to 0x0a = 10.
     */
    public static final int slotLowerP2 = 0x00000000;

    public static final int slotLowerQ = 0x0000001b;
    public static final int slotLowerQ0 = 0x00000075;
    public static final int slotLowerQ1 = 0x00000010;
    public static final int slotLowerQ2 = 0x00000001;

    public static final int slotLowerR = 0x0000001c;
    public static final int slotLowerR0 = 0x00000076;
    public static final int slotLowerR1 = 0x00000011;
    public static final int slotLowerR2 = 0x00000002;

    /**
     * slotLowerS, T and U share the base value 0 with slotLowerA and slotLowerZ, so the base value
     * alone cannot tell these groups apart.
     */
    public static final int slotLowerS = 0x00000000;
    public static final int slotLowerS0 = 0x00000077;
    public static final int slotLowerS1 = 0x00000012;
    public static final int slotLowerS2 = 0x00000003;

    public static final int slotLowerT = 0x00000000;
    public static final int slotLowerT0 = 0x00000078;
    public static final int slotLowerT1 = 0x00000013;
    public static final int slotLowerT2 = 0x00000004;

    public static final int slotLowerU = 0x00000000;
    public static final int slotLowerU0 = 0x00000079;
    public static final int slotLowerU1 = 0x00000014;
    public static final int slotLowerU2 = 0x00000005;

    public static final int slotLowerV = 0x00000002;
    public static final int slotLowerV0 = 0x0000007a;
    public static final int slotLowerV1 = 0x00000015;
    public static final int slotLowerV2 = 0x0000000a;

    public static final int slotLowerW = 0x00000003;
    public static final int slotLowerW0 = 0x0000007b;
    public static final int slotLowerW1 = 0x00000016;
    public static final int slotLowerW2 = 0x0000000b;

    public static final int slotLowerX = 0x00000004;
    public static final int slotLowerX0 = 0x0000007c;
    /**
     * slotLowerX1 drops to 1 from slotLowerW1 = 0x16 = 22, then Y1 and Z1 take 5 and 7 instead of
     * continuing by one.
     */
    public static final int slotLowerX1 = 0x00000001;
    public static final int slotLowerX2 = 0x0000000c;

    public static final int slotLowerY = 0x00000005;
    public static final int slotLowerY0 = 0x0000007d;
    public static final int slotLowerY1 = 0x00000005;
    public static final int slotLowerY2 = 0x0000000d;

    public static final int slotLowerZ = 0x00000000;
    public static final int slotLowerZ0 = 0x0000007e;
    public static final int slotLowerZ1 = 0x00000007;
    public static final int slotLowerZ2 = 0x0000000e;

    /**
     * 29 entries. In this and every later array, entries run in strictly ascending order with no
     * repeats, so every 0x0101 value comes before every 0x7f04 value. Inserting or removing an
     * entry shifts the position of each later one, and anything reading entries by position must
     * be updated to match.
     */
    public static final int[] styleIdsLowerA = {
            0x7f040049, 0x7f040050, 0x7f040051, 0x7f040106, 0x7f040107, 0x7f040108, 0x7f040109, 0x7f04010a,
            0x7f04010b, 0x7f040131, 0x7f040149, 0x7f04014a, 0x7f04016e, 0x7f0401e0, 0x7f0401e7, 0x7f0401ed,
            0x7f0401ee, 0x7f0401f3, 0x7f040201, 0x7f040218, 0x7f04029e, 0x7f040300, 0x7f040338, 0x7f04034b,
            0x7f04034c, 0x7f0403b2, 0x7f0403b6, 0x7f040430, 0x7f04043d
    };

    /**
     * One entry, the same value that opens styleIdsLowerS.
     */
    public static final int[] styleIdsLowerB = {
            0x010100b3
    };

    public static final int[] styleIdsLowerC = {
            0x0101013f
    };

    /**
     * Empty, as is styleIdsLowerH: length 0, so reading any index throws
     * ArrayIndexOutOfBoundsException and a loop over it runs zero times.
     */
    public static final int[] styleIdsLowerD = {
    };

    /**
     * Six entries; all except 0x7f0400c7 also appear in styleIdsLowerA.
     */
    public static final int[] styleIdsLowerE = {
            0x7f040049, 0x7f040050, 0x7f0400c7, 0x7f0401e0, 0x7f0403b6, 0x7f04043d
    };

    public static final int[] styleIdsLowerF = {
            0x7f040188, 0x7f040207
    };

    /**
     * 0x010100f2 also opens styleIdsUpperH, and it is the only 0x0101 value in this eight-entry
     * array.
     */
    public static final int[] styleIdsLowerG = {
            0x010100f2, 0x7f040083, 0x7f040084, 0x7f040293, 0x7f040294, 0x7f0402fc, 0x7f040385, 0x7f040387
    };

    public static final int[] styleIdsLowerH = {
    };

    public static final int[] styleIdsLowerI = {
            0x01010119, 0x7f040399, 0x7f04042e, 0x7f04042f
    };

    /**
     * Four entries; 0x01010142 also appears in styleIdsUpperC.
     */
    public static final int[] styleIdsLowerJ = {
            0x01010142, 0x7f04042a, 0x7f04042b, 0x7f04042c
    };

    /**
     * Seven entries, all with the 0x0101 prefix; 0x01010034 also opens styleIdsLowerL.
     */
    public static final int[] styleIdsLowerK = {
            0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393
    };

    /**
     * 22 entries; 0x7f0401ca, 0x7f0401d3, 0x7f0403e6 and 0x7f040417 also form the end of
     * styleIdsUpperD.
     */
    public static final int[] styleIdsLowerL = {
            0x01010034, 0x7f040043, 0x7f040044, 0x7f040045, 0x7f040046, 0x7f040047, 0x7f040159, 0x7f04015a,
            0x7f04015b, 0x7f04015c, 0x7f04015e, 0x7f04015f, 0x7f040160, 0x7f040161, 0x7f040172, 0x7f0401a8,
            0x7f0401ca, 0x7f0401d3, 0x7f040234, 0x7f04028c, 0x7f0403e6, 0x7f040417
    };

    /**
     * The largest array, with 127 entries, so valid positions run from 0 to 126. Its 0x7f04 run
     * skips some values, such as 0x7f04000d, which appears in styleIdsLowerV instead.
     */
    public static final int[] styleIdsLowerM = {
            0x01010057, 0x010100ae, 0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005,
            0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000e,
            0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016,
            0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e,
            0x7f04001f, 0x7f040020, 0x7f040025, 0x7f040028, 0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f040042,
            0x7f04006a, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040086, 0x7f040087,
            0x7f040098, 0x7f0400a2, 0x7f0400d4, 0x7f0400d5, 0x7f0400d6, 0x7f0400d8, 0x7f0400d9, 0x7f0400da,
            0x7f0400db, 0x7f0400ec, 0x7f0400ee, 0x7f0400f9, 0x7f040115, 0x7f040140, 0x7f040145, 0x7f040146,
            0x7f04014f, 0x7f040154, 0x7f040165, 0x7f040166, 0x7f04016a, 0x7f04016b, 0x7f04016d, 0x7f0401ed,
            0x7f0401ff, 0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040295, 0x7f040296, 0x7f040297,
            0x7f040298, 0x7f040299, 0x7f04029a, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f040320, 0x7f040321,
            0x7f040322, 0x7f040337, 0x7f040339, 0x7f040350, 0x7f040352, 0x7f040353, 0x7f040354, 0x7f040368,
            0x7f04036d, 0x7f04036f, 0x7f040370, 0x7f040392, 0x7f040393, 0x7f0403c2, 0x7f0403fd, 0x7f0403ff,
            0x7f040400, 0x7f040401, 0x7f040403, 0x7f040404, 0x7f040405, 0x7f040406, 0x7f04040c, 0x7f04040d,
            0x7f04043f, 0x7f040440, 0x7f040442, 0x7f040443, 0x7f040468, 0x7f040472, 0x7f040473, 0x7f040474,
            0x7f040475, 0x7f040476, 0x7f040477, 0x7f040478, 0x7f040479, 0x7f04047a, 0x7f04047b
    };

    public static final int[] styleIdsLowerN = {
            0x7f040034
    };

    public static final int[] styleIdsLowerO = {
            0x01010108, 0x7f040095, 0x7f040096, 0x7f040097
    };

    public static final int[] styleIdsLowerP = {
            0x01010107, 0x7f040081, 0x7f040088, 0x7f040089
    };

    /**
     * Eight entries, all with the 0x7f04 prefix.
     */
    public static final int[] styleIdsLowerQ = {
            0x7f04003f, 0x7f040040, 0x7f04005a, 0x7f0400d3, 0x7f04015d, 0x7f0401d9, 0x7f040391, 0x7f04041d
    };

    /**
     * Nine entries; 0x010100af also opens styleIdsUpperE, and 0x7f04014a is shared with
     * styleIdsLowerA.
     */
    public static final int[] styleIdsLowerR = {
            0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f04014a, 0x7f040152, 0x7f0402d6,
            0x7f040380
    };

    public static final int[] styleIdsLowerS = {
            0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
    };

    public static final int[] styleIdsLowerT = {
            0x010102ac, 0x010102ad
    };

    public static final int[] styleIdsLowerU = {
            0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0
    };

    /**
     * 23 entries; five of styleIdsLowerU's six values recur here. The exception is 0x010101e0,
     * which this array skips between 0x010101df and 0x010101e1.
     */
    public static final int[] styleIdsLowerV = {
            0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1,
            0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000d, 0x7f040021, 0x7f040023,
            0x7f040036, 0x7f040105, 0x7f0401fa, 0x7f0401fb, 0x7f040308, 0x7f04037b, 0x7f040445
    };

    public static final int[] styleIdsLowerW = {
            0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040348,
            0x7f0403ac
    };

    /**
     * 0x01010176 is also the second entry of styleIdsUpperB.
     */
    public static final int[] styleIdsLowerX = {
            0x01010176, 0x010102c9, 0x7f040316
    };

    public static final int[] styleIdsLowerY = {
            0x7f0403a1
    };

    public static final int[] styleIdsLowerZ = {
            0x7f040318, 0x7f04031e
    };

    /**
     * 17 entries: four with the 0x0101 prefix, followed by thirteen with 0x7f04.
     */
    public static final int[] styleIdsUpperA = {
            0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0400c0, 0x7f0400fe, 0x7f040139, 0x7f0401db,
            0x7f0401fc, 0x7f040236, 0x7f04034d, 0x7f04034e, 0x7f040366, 0x7f040367, 0x7f0403b1, 0x7f0403ba,
            0x7f04046a
    };

    public static final int[] styleIdsUpperB = {
            0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040338
    };

    public static final int[] styleIdsUpperC = {
            0x01010124, 0x01010125, 0x01010142, 0x7f040384, 0x7f040398, 0x7f0403be, 0x7f0403bf, 0x7f0403c3,
            0x7f040424, 0x7f040425, 0x7f040426, 0x7f04044a, 0x7f040451, 0x7f040452
    };

    public static final int[] styleIdsUpperD = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162,
            0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f0401ca, 0x7f0401d3, 0x7f0403e6, 0x7f040417
    };

    /**
     * 30 entries; the run 0x7f040106 to 0x7f04010b is shared with styleIdsLowerA, as are
     * 0x7f04029e, 0x7f040338, 0x7f0403b2 and 0x7f040430.
     */
    public static final int[] styleIdsUpperE = {
            0x010100af, 0x01010140, 0x7f040082, 0x7f0400c8, 0x7f0400c9, 0x7f040106, 0x7f040107, 0x7f040108,
            0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f04029e, 0x7f04029f, 0x7f0402cb, 0x7f0402d7, 0x7f0402fd,
            0x7f0402fe, 0x7f040338, 0x7f0403b2, 0x7f0403b4, 0x7f0403b5, 0x7f040430, 0x7f040434, 0x7f040435,
            0x7f040436, 0x7f040437, 0x7f040438, 0x7f040439, 0x7f04043b, 0x7f04043c
    };

    /**
     * 0x01010000 is the smallest entry of any array in this class.
     */
    public static final int[] styleIdsUpperF = {
            0x01010000, 0x010100da, 0x7f04031a, 0x7f04031d, 0x7f04041b
    };

    public static final int[] styleIdsUpperG = {
            0x010100d4, 0x7f040052, 0x7f040053
    };

    public static final int[] styleIdsUpperH = {
            0x010100d0, 0x010100f2, 0x010100f3
    };

    // alertDialog: our own styleable from R, not styleIdsLowerG, whose 0x7f04 ids belong to another build's table (pinning them via public.xml would fix the whole attr type's ids for one row layout).
    public static final int[] alertDialog = xeed.xposed.cbppmod.R.styleable.AlertDialog;
    /**
     * By the Android R naming convention, this is a position inside the alertDialog array rather
     * than an attribute id. Both fields must therefore come from the same generated R class for
     * the position to land on the matching entry.
     */
    public static final int alertDialogSingleChoiceItemLayout = xeed.xposed.cbppmod.R.styleable.AlertDialog_singleChoiceItemLayout;
}
