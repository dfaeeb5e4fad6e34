package client;

import com.battlescape.oldscape.android.R;

import java.io.IOException;
import java.net.Socket;

public class ClientDeob {
    public static client_2 aClient;
    public static ClientDeob clientDeob;

    public void method1907(String value, int dummy) {
        class10.field237 = value;
    }

    public void vmethod7392(int dummy) {
        class387[] licences = class150.method3932(158598871);

        for (int i = 0; i < licences.length; i++) {
            class387 link = licences[i];
            String value = aClient.method7380(link.field4282, (byte) 5);

            if (value != null) {
                // Each recognised key writes one setting, and unknown keys are ignored. Parsing
                // errors from Integer.parseInt are not caught here.
                switch (Integer.parseInt(link.field4282)) {
                    case 2:
                        class57.field878 = value;
                        break;
                    case 19:
                        class132.field1752 = value;
                        break;
                    case 12:
                        client_2.field938 = Integer.parseInt(value) * 376102295;
                        break;
                    case 15:
                        client_2.field945 = Integer.parseInt(value) * -1742573693;
                        break;
                    case 1:
                        client_2.field979 = Integer.parseInt(value) != 0;
                        break;
                    case 5:
                        client_2.field933 = Integer.parseInt(value) * -856523857;
                        break;
                    case 17:
                        class10.field237 = value;
                        break;
                    default:
                        break;
                    case 9:
                        client_2.field930 = value;
                        break;
                    case 3:
                        client_2.field935 = value.equalsIgnoreCase(class266.field3459);
                        break;
                    case 6:
                        client_2.field941 = Integer.parseInt(value) * 1742040825;
                        break;
                    case 7:
                        client_2.field937 = class137.method3606(Integer.parseInt(value), -2009688863);
                        break;
                    case 8:
                        value.equalsIgnoreCase(class266.field3459);
                        break;
                    case 10:
                        client_2.field942 = (class191) class179.method4632(class165.method4341((byte) 43), Integer.parseInt(value), 1550916337);
                        if (class191.field2532 == client_2.field942) {
                            client_2.field939 = class354.field4013;
                        } else {
                            client_2.field939 = class354.field4012;
                        }
                        break;
                    case 14:
                        class5.field46 = Integer.parseInt(value) * 1697263329;
                        break;
                    case 4:
                        // The value applies only if no value is already set, that is, when the
                        // current one reads -1.
                        if (aClient.method7355((byte) -82) == -1) {
                            aClient.method7366(Integer.parseInt(value), 1157965181);
                        }
                        break;
                    case 11:
                        class20.field354 = value;
                }
            }
        }
        // field937 must be set by key 7 or earlier initialisation, or this read fails.
        String version = client_2.field937.field2604;

        try {
            class197.method5083(aClient.method7407(1934373488), "oldschool", version, 0, 21, -1367287293);
            return;
        } catch (Exception e) {
            class326.method7919((String) null, e, (byte) -112);
        }

    }

    public void method1910(int dummy) {
        // The login step runs every cycle unless the state is 1000 or class216 reports busy.
        if (client_2.field944 * -1452444205 != 1000 && !class216.method5629(1982567194)) {
            method1918(R.attr.layout_constraintBaseline_creator);
        }

    }

    /**
     * Failure handler for method1918. It drops the socket and stream, restarts at step 0, and
     * swaps between the primary and fallback port for the next attempt.
     */
    public void method1911(int code, int dummy) {
        client_2.field958 = null;
        class26.field400 = null;
        client_2.field963 = 0;
        if (class105.field1362 * 179607747 == class114.field1505 * 1542650947) {
            class114.field1505 = class122.field1653 * -57654543;
        } else {
            class114.field1505 = class105.field1362 * 776235393;
        }

        // This counts failed attempts. Codes 7 and 9 or code 6 give up after 2 attempts, and
        // anything else after 4.
        client_2.field969 += 1817128739;
        if (client_2.field969 * 2088990859 >= 2 && (code == 7 || code == 9)) {
            // The login aborts only while the state is 5 or less. Later states get a retry delay
            // instead.
            if (client_2.field944 * -1452444205 <= 5) {
                aClient.method7381(class350.field3992, -1500706199);
                client_2.field944 = -1152289928;
            } else {
                client_2.field951 = 1960384536;
            }
        } else if (client_2.field969 * 2088990859 >= 2 && code == 6) {
            aClient.method7381(class350.field3996, -2030360589);
            client_2.field944 = -1152289928;
        } else if (client_2.field969 * 2088990859 >= 4) {
            if (client_2.field944 * -1452444205 <= 5) {
                aClient.method7381(class350.field3989, 631156755);
                client_2.field944 = -1152289928;
            } else {
                client_2.field951 = 1960384536;
            }
        }

    }

    public void vmethod7532(byte dummy) {
    }

    public class141 vmethod4084(int dummy) {
        return class294.field3596 != null ? class294.field3596.field3022 : null;
    }

    public void vmethod7535(byte dummy) {
        client_2.field949 -= 1529067079;
        method1910(-1482640040);
        class327.method7926(1949669484);
        class242.method6086(2113498040);
        class244.method6094((byte) 127);
        client_2.field1124 = 0;
        client_2.field1122 = 0;
        if (class209.field2769 != null) {
            int rotation = class209.field2769.vmethod8713((byte) 25);
            if (rotation != 0) {
                client_2.field1124 = 307023335 * rotation;
            }
        }

        class61.field898.method6357(312394910);
        if (aClient.field3678.method4476((byte) 98)) {
            class53.field821 = class168.method4402((byte) 84) * 8887127348640958457L;
        }

        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        // Screens in state 0 and 5 drive class5/class110 processing. States 5, 10, 11 and 20 also
        // feed input from graphics, and state 20 additionally runs the connection step.
        if (client_2.field944 * -1452444205 == 0) {
            class5.method44(-1078667768);
            class110.method2854((byte) 1);
        } else if (client_2.field944 * -1452444205 == 5) {
            class169.method4406(aClient, graphics, -1004038879);
            class5.method44(-1128021802);
            class110.method2854((byte) 1);
        } else if (client_2.field944 * -1452444205 != 10 && client_2.field944 * -1452444205 != 11) {
            if (client_2.field944 * -1452444205 == 20) {
                class169.method4406(aClient, graphics, -1004038879);
                method1921(-2068591121);
            } else if (client_2.field944 * -1452444205 == 25) {
                class254.method6470(816254200);
            }
        } else {
            class169.method4406(aClient, graphics, -1004038879);
        }

        // State 30 runs the in-game tick, and states 40 and 45 keep servicing the connection.
        if (client_2.field944 * -1452444205 == 30) {
            method1922(-804590988);
        } else if (client_2.field944 * -1452444205 == 40 || client_2.field944 * -1452444205 == 45) {
            method1921(-1882583054);
        }

    }

    public void vmethod7536(int dummy) {
        client_2.field944 = 0;
        client_2.field954 = 0;
        if (class105.field1361 == null) {
            class105.field1361 = aClient.add(-395073088).getHost();
        }

        // Parallel arrays, each at index i pairing with the other.
        class46.method913(new int[]{20, 260, 10000}, new int[]{1000, 100, 500}, 1581105734);
        int primaryPort;
        // With field945 at 0 the default ports are used. Otherwise the ports are derived from
        // field938: for example, 5 gives 40005 primary and 50005 fallback.
        if (client_2.field945 * 1878759211 == 0) {
            primaryPort = 43594;
        } else {
            primaryPort = client_2.field938 * -1062374873 + 40000;
        }
        class105.field1362 = -1583032341 * primaryPort;
        int fallbackPort;
        if (client_2.field945 * 1878759211 == 0) {
            fallbackPort = 443;
        } else {
            fallbackPort = client_2.field938 * -1062374873 + 50000;
        }
        class122.field1653 = -615173861 * fallbackPort;
        // Connections start on the primary port, and method1911 switches to the other one on
        // failure.
        class114.field1505 = class105.field1362 * 776235393;
        class20.field353 = class10.field241;
        class65.field1203 = class10.field239;
        class12.field286 = class10.field243;
        class212.field2800 = class10.field240;
        class119.field1573 = new class274();
        aClient.method7349(433153075);
        aClient.method7358(-347629128);
        class61.field898 = new class252();
        class209.field2769 = aClient.method7350(1839828815);
        class61.field901 = new class364(255, class344.field3964, class344.field3957, 500000);
        class110.field1413 = class56.method1293(R.dimen.design_appbar_elevation);
        class51.field813.vmethod8447(class20.field354, class57.field878, class180.method4860("secure", true, 134587751), -2067159373);
        class18 storage = class51.field813.vmethod8448(-1758420738);
        class10.field246 = new class263(storage, class110.field1413);
        // Storage is acted on only when it exists and the platform check passes.
        if (storage != null && class51.field813.method8520(-1678123787)) {
            storage.vmethod2177(610725952);
        }

        aClient.method7357(2089180614);
        // A non-zero field945 turns on the debug overlay drawn by widget kind 1336.
        if (client_2.field945 * 1878759211 != 0) {
            client_2.field960 = true;
        }

        vmethod7540(class110.field1413.field2973 * -233173893, 825302180);
        class196.field2583 = new class246(client_2.field939);
    }

    public void vmethod7537(byte dummy) {
        method1936((short) -22828);
        client_2.field973.method6813(-826884264);
        class209.field2769 = null;
        if (class46.field733 != null) {
            class46.field733.method5855((byte) 39);
        }

        if (class50.field788 != null) {
            class50.field788.method5855((byte) -15);
        }

        class323.method7764(-2110238950);
        class206.method5372(-1275126937);
        client_2.field1182.clear();
        client_2.field1187 = 0;
        client_2.field1177 = 0;
        client_2.field1181 = 0;
        client_2.field1175 = 0;
        if (class119.field1573 != null) {
            class119.field1573.method6904(-782441412);
            class119.field1573 = null;
        }

        class37.method695(-1342608077);
        class210.method5384(-660130307);
    }

    public void method1917(int dummy) {
        if (aClient.method7389((byte) 95)) {
            class109.method2827(-317825565);
            client_2.field932 = aClient;
            class346.field3980 = aClient.method7355((byte) -67) * 1733350549;
            aClient.method7356(765, 503, 178, 1, -2101040623);
        }

    }

    // Advances the login connection by one step per call.
    public void method1918(int dummy) {
        // Four or more failures of the first kind abort the login outright with that message.
        if (class337.field3904 * -2018074689 >= 4) {
            aClient.method7381(class350.field3988, -1522907914);
            client_2.field944 = -1152289928;
        } else {
            // Four or more failures of the second kind abort only while the state is 5 or less.
            // Past that point a retry delay is armed and the counter is reset.
            if (class337.field3905 * -2139856453 >= 4) {
                if (client_2.field944 * -1452444205 <= 5) {
                    aClient.method7381(class350.field3993, -1528346882);
                    client_2.field944 = -1152289928;
                    return;
                }

                client_2.field951 = 1960384536;
                class337.field3905 = -429739431;
            }

            client_2.field951 -= 1516776917;
            // Work happens only once the retry delay has counted down. Until then each call just
            // decrements it.
            if (547857277 * client_2.field951 + 1 <= 0) {
                try {
                    // field963 is a step counter: 0 opens the socket, 1 waits for it, 2 sends the
                    // handshake, 3 reads the response, and 4 hands the stream on. Each step falls
                    // through to the next in the same call once it has finished.
                    if (client_2.field963 * 1796362041 == 0) {
                        client_2.field958 = class187.field2131.method8710(class105.field1361, class114.field1505 * 1542650947, 633383990);
                        client_2.field963 -= 1836191991;
                    }

                    if (client_2.field963 * 1796362041 == 1) {
                        // Socket status 2 is a failed open and 1 is an open socket. Any other
                        // value waits for the next call.
                        if (client_2.field958.field4035 == 2) {
                            method1911(-1, 1564407928);
                            return;
                        }

                        if (client_2.field958.field4035 == 1) {
                            client_2.field963 -= 1836191991;
                        }
                    }
                } catch (Exception e) {
                    method1911(-3, 1338896662);
                    return;
                }

                boolean awaitingResponse = false;
                int response = 0;
                try {
                    if (client_2.field963 * 1796362041 == 2) {
                        // field979 selects the alternate stream wrapper. Both wrap the same opened
                        // socket with a 5000 timeout.
                        if (client_2.field979) {
                            class26.field400 = class202.method5117((Socket) client_2.field958.field4033, 40000, 5000, 2128910410);
                        } else {
                            Socket socket = (Socket) client_2.field958.field4033;
                            class366 socketOpener = class187.field2131;
                            class343 clientStream = new class343(socket, socketOpener, 5000);
                            class26.field400 = clientStream;
                        }

                        // The 5-byte handshake is one byte of 15 followed by a 4-byte value of
                        // 178.
                        class179 handshake = new class179(5);
                        handshake.method4643(15, 148361799);
                        handshake.method4648(178, -1837674283);
                        class26.field400.vmethod8603(handshake.field2097, 0, 5);
                        client_2.field963 -= 1836191991;
                        // The send time is recorded so that the wait for a reply can time out.
                        class126.field1697 = class168.method4402((byte) 103) * -9075608102824066323L;
                    }

                    if (client_2.field963 * 1796362041 == 3) {
                        // With nothing readable the call waits instead of blocking, but only in
                        // field979 mode or once the state is past 5. Otherwise it blocks on the
                        // read.
                        if (class26.field400.vmethod8604() <= 0 && (client_2.field979 || client_2.field944 * -1452444205 > 5)) {
                            awaitingResponse = true;
                        } else {
                            response = class26.field400.vmethod8608();
                        }
                    }
                } catch (IOException e) {
                    method1911(-3, 1338896662);
                    return;
                }

                try {
                    if (client_2.field963 * 1796362041 == 3) {
                        if (awaitingResponse) {
                            // No reply within 30000 ms since the handshake counts as failure code
                            // -2.
                            if (class168.method4402((byte) 60) - class126.field1697 * -7668352387290043675L > 30000L) {
                                method1911(-2, 1704968679);
                                return;
                            }
                        } else if (response != 0) {
                            method1911(response, 1236440774);
                            return;
                        } else {
                            client_2.field963 -= 1836191991;
                        }
                    }

                    if (client_2.field963 * 1796362041 == 4) {
                        class353 stream = class26.field400;
                        boolean flag = true;
                        // The flag passed on is true only when the state is above 20.
                        if (client_2.field944 * -1452444205 <= 20) {
                            flag = false;
                        }

                        class17.method237(stream, flag, (byte) 4);
                        // After the stream is handed on, the connection fields and retry counter
                        // are cleared so the next login starts from step 0.
                        client_2.field958 = null;
                        class26.field400 = null;
                        client_2.field963 = 0;
                        client_2.field969 = 0;
                    }
                } catch (Exception e) {
                    method1911(-3, 1338896662);
                }
            }
        }
    }

    public void vmethod7538(boolean fullRedraw, float value, int dummy) {
        class242.field3087 = value;
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        if (class46.field733 != null) {
            class46.field733.method5864(class51.field813.method8524((byte) 19), (byte) 8);
        }

        if (class50.field788 != null) {
            class323 target = class219.field2854;
            target.method7805(class51.field813.method8524((byte) 114) && !client_2.field1158, -1847186703);
            class50.field788.method5864(class51.field813.method8524((byte) 21), (byte) 8);
        }

        if (class317.method7728(1149346882) && client_2.field1158 && class46.field733 != null) {
            class46.field733.method5857((byte) -120);
        }

        // A scheduled resize fires once its time passes, but only in states up to 10, or in 20 or
        // 30.
        if ((client_2.field944 * -1452444205 <= 10 || client_2.field944 * -1452444205 == 20 || client_2.field944 * -1452444205 == 30) && 0L != client_2.field1123 * 3661865832965175531L && class168.method4402((byte) 127) > client_2.field1123 * 3661865832965175531L) {
            vmethod7540(class263.method6678(-1057622572), 825302180);
        }

        // A full redraw marks all 100 widget rectangles dirty.
        if (fullRedraw) {
            for (int i = 0; i < 100; ++i) {
                client_2.field1127[i] = true;
            }
        }

        if (client_2.field944 * -1452444205 == 0) {
            aClient.method7385(class244.field3130 * 555151739, class244.field3128, fullRedraw, -530810282);
        } else if (client_2.field944 * -1452444205 == 5 || client_2.field944 * -1452444205 == 10 || client_2.field944 * -1452444205 == 11 || client_2.field944 * -1452444205 == 20) {
            class210.method5386(class156.field1912, class59.field887, class133.field1758, fullRedraw, graphics, -1751273759);
        } else {
            if (client_2.field944 * -1452444205 == 25) {
                client_2.field932.field3670.vmethod3944((short) -9819);
                if (client_2.field990 * -763025787 == 1) {
                    // The total is raised to the remaining count if needed, so the percentage
                    // never goes negative. The first phase then reports 0–50%, and the second adds
                    // 50 for 50–100%.
                    if (client_2.field991 * -125573677 > client_2.field985 * 277861065) {
                        client_2.field985 = client_2.field991 * 975111611;
                    }

                    int percent = (client_2.field985 * 1008151362 - client_2.field991 * -1983716554) / (client_2.field985 * 277861065);
                    class193.method5045(class189.field2149 + class266.field3465 + class266.field3458 + percent + "%" + class266.field3460, false, 1787529163);
                } else if (client_2.field990 * -763025787 == 2) {
                    if (client_2.field989 * -1726786261 > client_2.field987 * -776035649) {
                        client_2.field987 = client_2.field989 * 1903453333;
                    }

                    int percent = (client_2.field987 * -147076786 - client_2.field989 * -439967130) / (client_2.field987 * -776035649);
                    class193.method5045(class189.field2149 + class266.field3465 + class266.field3458 + (percent + 50) + "%" + class266.field3460, false, 1511807940);
                } else {
                    class193.method5045(class189.field2149, false, 1811931701);
                }
            } else if (client_2.field944 * -1452444205 == 30) {
                method1924(-518862831);
            } else if (client_2.field944 * -1452444205 == 40) {
                client_2.field932.field3670.vmethod3944((short) 3179);
                class193.method5045(class189.field2148 + class266.field3465 + class189.field2146, false, 2045463856);
            } else if (client_2.field944 * -1452444205 == 45) {
                client_2.field932.field3670.vmethod3944((short) 9364);
                class193.method5045("Please wait...", false, 1560229187);
            }
        }

        // Outside a full redraw, in game with field1117 at 0, only rectangles flagged in field1113
        // are copied out, and then cleared.
        if (client_2.field944 * -1452444205 == 30 && client_2.field1117 * 1546729593 == 0 && !fullRedraw && !client_2.field1119) {
            for (int i = 0; i < client_2.field1118 * 597723565; ++i) {
                if (client_2.field1113[i]) {
                    aClient.field3670.vmethod3952(client_2.field1129[i], client_2.field1120[i], client_2.field1115[i], client_2.field1125[i], -1257960262);
                    client_2.field1113[i] = false;
                }
            }
            return;
        }

        // Other states either present the whole frame or skip it, so every partial-redraw flag is
        // cleared.
        if (client_2.field944 * -1452444205 == 1000) {
            aClient.method7409(1722495294);

            for (int i = 0; i < client_2.field1118 * 597723565; ++i) {
                client_2.field1113[i] = false;
            }

        } else if (client_2.field944 * -1452444205 > 0) {
            aClient.field3670.vmethod3949(0, 0, (byte) 10);

            for (int i = 0; i < client_2.field1118 * 597723565; ++i) {
                client_2.field1113[i] = false;
            }

        }
    }

    public void method1921(int param1) {
        aClient.method1921(param1);
    }

    public void method1922(int dummy) {
        // A pending field955 flag throws once here and is cleared first, so the next tick proceeds
        // normally.
        if (client_2.field955) {
            client_2.field955 = false;
            RuntimeException exception = new RuntimeException();
            throw exception;
        } else {
            if (client_2.field961 * 1897680327 > 1) {
                client_2.field961 -= 192635895;
            }

            if (client_2.field975 * -1414451065 > 0) {
                client_2.field975 += 2100259529;
            }

            if (!client_2.field977) {
                if (class213.field2807 == null) {
                    if (client_2.field1096 != null) {
                        class61.field898.method6369(1259841867);
                    }
                } else {
                    class61.field898.method6369(1259841867);
                }

                if (class254.method6468(82165395)) {
                    class383.field4253.method5175(-244895343);
                }

                // At most 100 incoming packets are processed per tick.
                for (int i = 0; i < 100; ++i) {
                    if (!method1928(client_2.field973, 556462006)) {
                        break;
                    }
                }

                if (client_2.field944 * -1452444205 == 30) {
                    while (class136.method3590((byte) 0)) {
                        class371 packet = class260.method6536(class380.field4230, client_2.field973.field3476, (short) 13519);
                        packet.field4107.method4643(0, -165406387);
                        int start = packet.field4107.field2098;
                        class147.method3860(packet.field4107, -2138620529);
                        packet.field4107.method4666(packet.field4107.field2098 * 417305937 - 417305937 * start, 2061365043);
                        client_2.field973.method6814(packet, 1707329762);
                    }

                    if (client_2.field988.field4392) {
                        class371 packet = class260.method6536(class380.field4147, client_2.field973.field3476, (short) -9321);
                        packet.field4107.method4643(0, 274383542);
                        int start = packet.field4107.field2098;
                        client_2.field988.method8984(packet.field4107, -299219601);
                        packet.field4107.method4666(packet.field4107.field2098 * 417305937 - 417305937 * start, 1371260939);
                        client_2.field973.method6814(packet, 2070643728);
                        client_2.field988.method8977(602323986);
                    }

                    // recorded mouse movement, sent as delta-encoded moves
                    if (class61.field898.field3279 * -179096319 != -1 || class61.field898.field3274 * 1353140115 >= 40) {
                        int processed = 0;
                        class371 packet = null;
                        int packetStart = 0;
                        int remainder = 0;
                        int moveCount = 0;

                        // The loop stops once the packet body reaches 246 bytes from packetStart.
                        // Any samples left over stay queued for the next tick.
                        for (int index = 0; index < class61.field898.field3274 * 1353140115 && (packet == null || packet.field4107.field2098 * 417305937 - packetStart < 246); ++index) {
                            int rawY = class61.field898.field3270[index];
                            int mouseY;
                            // Y is clamped to -1..65534. -1 marks a position outside the canvas,
                            // and 65534 keeps a real coordinate below the 0xFFFF range.
                            if (rawY < -1) {
                                mouseY = -1;
                            } else {
                                mouseY = rawY;
                                if (rawY > 65534) {
                                    mouseY = 65534;
                                }
                            }

                            int rawX = class61.field898.field3276[index];
                            // X starts at 65534 so that values above the range fall through
                            // already clamped. Values below -1 become -1.
                            int mouseX = 65534;
                            if (rawX < -1) {
                                mouseX = -1;
                            } else if (rawX <= 65534) {
                                mouseX = rawX;
                            }

                            // Only samples that differ from the last sent position produce a move,
                            // so an idle mouse adds nothing to the packet.
                            if (mouseX != client_2.field946 * -1899321391 || client_2.field948 * 2123126503 != mouseY) {
                                // The packet is created lazily on the first real move. It is
                                // therefore non-null only when moveCount is at least 1, which
                                // keeps the divisions after the loop safe.
                                if (packet == null) {
                                    packet = class260.method6536(class380.field4178, client_2.field973.field3476, (short) -24538);
                                    packet.field4107.method4643(0, -1423048042);
                                    packetStart = packet.field4107.field2098 * 417305937;
                                    // Advances past space reserved at packetStart. The two timing
                                    // bytes are written there after the loop, once remainder and
                                    // moveCount are known.
                                    packet.field4107.field2098 += 1941022562;
                                    remainder = 0;
                                    moveCount = 0;
                                }

                                int deltaX;
                                int deltaY;
                                int ticks;
                                // A previous sample time of -1 means no reference exists. In that
                                // case the move is sent as an absolute position with a ticks value
                                // too large for any short form.
                                if (class53.field821 * -7062821625614120375L != -1L) {
                                    deltaX = mouseX - client_2.field946 * -1899321391;
                                    deltaY = mouseY - 2123126503 * client_2.field948;
                                    // Elapsed time is counted in 20 ms ticks. The leftover
                                    // milliseconds build up in remainder, so that time is reported
                                    // in bulk instead of being lost. For example, 47 ms gives 2
                                    // ticks plus 7 into remainder.
                                    ticks = (int) ((class61.field898.field3275[index] - class53.field821 * -7062821625614120375L) / 20L);
                                    remainder = (int) (remainder + (class61.field898.field3275[index] - class53.field821 * -7062821625614120375L) % 20L);
                                } else {
                                    ticks = Integer.MAX_VALUE;
                                    deltaX = mouseX;
                                    deltaY = mouseY;
                                }

                                client_2.field946 = 2051084593 * mouseX;
                                client_2.field948 = -1697096489 * mouseY;
                                // This is the smallest form, packed into 16 bits as ticks<<12,
                                // (dx+32)<<6 and dy+32. For example, ticks 3, dx -1 and dy 2 give
                                // 12288 + 1984 + 34 = 14306. The largest value is 32767, so the
                                // top bit stays clear.
                                if (ticks < 8 && deltaX >= -32 && deltaX <= 31 && deltaY >= -32 && deltaY <= 31) {
                                    packet.field4107.method4646((ticks << 12) + (deltaX + 32 << 6) + deltaY + 32, (byte) -61);
                                } else if (ticks < 32 && deltaX >= -128 && deltaX <= 127 && deltaY >= -128 && deltaY <= 127) {
                                    // The medium form starts with a byte of ticks+128 (128..159),
                                    // followed by both deltas offset by 128 in one 16-bit value.
                                    packet.field4107.method4643(ticks + 128, -826859243);
                                    packet.field4107.method4646((deltaX + 128 << 8) + deltaY + 128, (byte) -91);
                                } else if (ticks < 32) {
                                    // A byte of ticks+192 (192..223) introduces an absolute
                                    // position. It is written as Y in the high half and X in the
                                    // low half, or as Integer.MIN_VALUE when either axis is
                                    // off-canvas.
                                    packet.field4107.method4643(ticks + 192, 738129682);
                                    if (mouseX != -1 && mouseY != -1) {
                                        packet.field4107.method4648(mouseY << 16 | mouseX, -1837674283);
                                    } else {
                                        packet.field4107.method4648(Integer.MIN_VALUE, -1837674283);
                                    }
                                } else {
                                    // A long gap keeps only the low 13 bits of ticks, under the
                                    // 0xE000 marker. The largest value is 57344 + 8191 = 65535.
                                    packet.field4107.method4646((ticks & 0x1fff) + 57344, (byte) -11);
                                    if (mouseX != -1 && mouseY != -1) {
                                        packet.field4107.method4648(mouseY << 16 | mouseX, -1837674283);
                                    } else {
                                        packet.field4107.method4648(Integer.MIN_VALUE, -1837674283);
                                    }
                                }

                                ++moveCount;
                                // The reference time advances only on a move that was actually
                                // sent, so skipped identical samples still count toward the next
                                // delta.
                                class53.field821 = class61.field898.field3275[index] * 8887127348640958457L;
                            }

                            processed = index;
                        }

                        if (packet != null) {
                            // The size field covers the bytes written after packetStart.
                            packet.field4107.method4666(packet.field4107.field2098 * 417305937 - packetStart, 488835683);
                            int end = packet.field4107.field2098;
                            // Rewinds to the reserved slot to store the average leftover per move
                            // and its remainder, then restores the write position. For example,
                            // remainder 23 over 5 moves writes 4 and 3.
                            packet.field4107.field2098 = -1176972367 * packetStart;
                            packet.field4107.method4643(remainder / moveCount, 1367732570);
                            packet.field4107.method4643(remainder % moveCount, -1528992209);
                            packet.field4107.field2098 = 417305937 * end * -1176972367;
                            client_2.field973.method6814(packet, 1947710447);
                        }

                        // Queued samples that were consumed are dropped, and any unsent tail is
                        // shifted to the front of all three parallel arrays so they stay aligned.
                        if (processed >= class61.field898.field3274 * 1353140115) {
                            class61.field898.field3274 = 0;
                        } else {
                            class61.field898.field3274 -= 1933569691 * processed;
                            System.arraycopy(class61.field898.field3276, processed, class61.field898.field3276, 0, class61.field898.field3274 * 1353140115);
                            System.arraycopy(class61.field898.field3270, processed, class61.field898.field3270, 0, class61.field898.field3274 * 1353140115);
                            System.arraycopy(class61.field898.field3275, processed, class61.field898.field3275, 0, class61.field898.field3274 * 1353140115);
                        }
                    }

                    if (class61.field898.field3279 * -179096319 != -1) {
                        // Time since the previous click is counted in 50 ms units and capped at
                        // 4095, so that shifted left by one it fits beside the button flag. The
                        // maximum is 8191.
                        long elapsed = (class61.field898.field3266 * 4528909848239799081L - client_2.field950 * -7218513833764927061L) / 50L;
                        long clampedElapsed = elapsed;
                        if (elapsed > 4095L) {
                            clampedElapsed = 4095L;
                        }

                        client_2.field950 = class61.field898.field3266 * 668984123676639867L;
                        int rawY = class61.field898.field3272 * -2121244029;
                        int clickY;
                        // Click coordinates are clamped into the canvas bounds, 0..width and
                        // 0..height, before sending.
                        if (rawY < 0) {
                            clickY = 0;
                        } else {
                            clickY = rawY;
                            if (rawY > class294.field3597 * -2090970959) {
                                clickY = class294.field3597 * -2090970959;
                            }
                        }

                        int rawX = class61.field898.field3279 * -179096319;
                        int clickX;
                        if (rawX < 0) {
                            clickX = 0;
                        } else {
                            clickX = rawX;
                            if (rawX > class236.field3009 * -2147451975) {
                                clickX = class236.field3009 * -2147451975;
                            }
                        }

                        int time = (int) clampedElapsed;
                        class371 packet = class260.method6536(class380.field4181, client_2.field973.field3476, (short) -2735);
                        // Bit 0 carries the button flag and the upper bits carry the clamped time.
                        packet.field4107.method4646((class61.field898.field3269 ? 1 : 0) + (time << 1), (byte) -3);
                        packet.field4107.method4646(clickX, (byte) -84);
                        packet.field4107.method4646(clickY, (byte) -51);
                        client_2.field973.method6814(packet, 2050612983);
                    }

                    if (class61.field898.field3267 * -872158159 > 0) {
                        class371 packet = class260.method6536(class380.field4201, client_2.field973.field3476, (short) 10134);
                        packet.field4107.method4646(0, (byte) -37);
                        int start = packet.field4107.field2098;
                        long now = class168.method4402((byte) 92);

                        for (int i = 0; i < class61.field898.field3267 * -872158159; ++i) {
                            int key = class61.field898.field3271[i];
                            // Slots holding -1 are skipped. Each key that is sent carries the time
                            // since the previous sent key.
                            if (key != -1) {
                                long delta = now - client_2.field1145 * 4342665084262376291L;
                                long clampedDelta = delta;
                                // The gap is capped at 16777215, the largest 24-bit value.
                                if (delta > 16777215L) {
                                    clampedDelta = 16777215L;
                                }

                                client_2.field1145 = -8685543509303151029L * now;
                                packet.field4107.method4688(key, (byte) -25);
                                packet.field4107.method4647((int) clampedDelta, 781331212);
                            }
                        }

                        // The length is patched after the loop because the number of non-empty key
                        // slots is not known in advance.
                        packet.field4107.method4651(packet.field4107.field2098 * 417305937 - 417305937 * start, 1805704804);
                        client_2.field973.method6814(packet, 1860358964);
                    }

                    if (client_2.field1027 * -959960535 > 0) {
                        client_2.field1027 += 1590357479;
                    }

                    // Any of key codes 96–99 marks the camera as moved. The report below is
                    // throttled by field1027 so that it is sent at most once per countdown.
                    if (class61.field898.method6386(96, (byte) 33) || class61.field898.method6386(97, (byte) 33) || class61.field898.method6386(98, (byte) 33) || class61.field898.method6386(99, (byte) 33)) {
                        client_2.field1028 = true;
                    }

                    if (client_2.field1028 && client_2.field1027 * -959960535 <= 0) {
                        client_2.field1027 = -1742378508;
                        client_2.field1028 = false;
                        class371 packet = class260.method6536(class380.field4182, client_2.field973.field3476, (short) 454);
                        packet.field4107.method4676(client_2.field1012 * -822681339, -1828161192);
                        packet.field4107.method4675(client_2.field1010 * 1088060973, 1701106270);
                        client_2.field973.method6814(packet, 1909704319);
                    }

                    // field965 mirrors the last state sent, so the toggle packet goes out only on
                    // a change, once with 1 and once with 0.
                    if (class165.field2003 && !client_2.field965) {
                        client_2.field965 = true;
                        class371 packet = class260.method6536(class380.field4194, client_2.field973.field3476, (short) 14963);
                        packet.field4107.method4643(1, -848924860);
                        client_2.field973.method6814(packet, 1798152091);
                    }

                    if (!class165.field2003 && client_2.field965) {
                        client_2.field965 = false;
                        class371 packet = class260.method6536(class380.field4194, client_2.field973.field3476, (short) 4127);
                        packet.field4107.method4643(0, 942438227);
                        client_2.field973.method6814(packet, 1632791477);
                    }

                    if (class140.field1820 != null) {
                        class140.field1820.method9134(986107334);
                    }

                    class11.method145(-1214110571);
                    class102.method2554(-1450913573);
                    if (client_2.field944 * -1452444205 == 30) {
                        class195.method5077((byte) 1);
                        class65.method2023(-849104555);
                        client_2.field973.field3471 += 228853907;
                        // Once the connection's idle counter passes 750 the session is dropped and
                        // the rest of the tick is skipped.
                        if (client_2.field973.field3471 * -242068069 > 750) {
                            class65.method2024(2003399196);
                            return;
                        }

                        class292.method7096(143949439);
                        class194.method5069(1926340574);
                        class244.method6097((byte) -82);
                        client_2.field996 -= 1725868819;
                        if (class46.field732 != null) {
                            client_2.field1033 += 172422997;
                            if (client_2.field1033 * 1603620349 >= 15) {
                                class200.method5109(class46.field732, -772972263);
                                class46.field732 = null;
                            }
                        }

                        class8 previousHovered = class121.field1600;
                        class8 previousTooltip = class157.field1919;
                        class121.field1600 = null;
                        class157.field1919 = null;
                        client_2.field1076 = null;
                        client_2.field1080 = false;
                        client_2.field1093 = false;
                        class339.field3911 = false;
                        // The plane is shifted by the pending rotation delta and clamped to 0..3.
                        // A request is sent only if the plane actually changes.
                        if (class67.method2036((byte) -56) && class61.field898.method6386(82, (byte) 33) && class61.field898.method6386(81, (byte) 33) && client_2.field1124 * 1676146135 != 0) {
                            int plane = class294.field3596.field3031 * -550560053 - client_2.field1124 * 1676146135;
                            if (plane < 0) {
                                plane = 0;
                            } else if (plane > 3) {
                                plane = 3;
                            }

                            if (class294.field3596.field3031 * -550560053 != plane) {
                                class371.method8762(class294.field3596.field3365[0] + class249.field3205 * 1350367659, class294.field3596.field3372[0] + class55.field852 * -650885325, plane, false, (byte) 79);
                            }

                            client_2.field1124 = 0;
                        }

                        if (client_2.field1073 * -1031976027 != -1) {
                            class151.method3962(client_2.field1073 * -1031976027, 0, 0, class236.field3009 * -2147451975, class294.field3597 * -2090970959, 0, 0, (byte) 1);
                        }

                        client_2.field1110 += 498139085;

                        while (true) {
                            class269 event = (class269) client_2.field1126.method7171();
                            if (event == null) {
                                break;
                            }

                            class8 source = event.field3498;
                            // Events from a child (field75 >= 0) run only if that child is still
                            // in its parent's child array. This discards events whose widget was
                            // replaced or removed since they were queued.
                            if (source.field75 * -687847695 >= 0) {
                                class8 parent = class42.method875(source.field87 * -287755505, 959131307);
                                if (parent == null || parent.field203 == null || source.field75 * -687847695 >= parent.field203.length || source != parent.field203[source.field75 * -687847695]) {
                                    continue;
                                }
                            }

                            class8.method77(event, 1460905678);
                        }

                        while (true) {
                            class269 event = (class269) client_2.field1114.method7171();
                            if (event == null) {
                                break;
                            }

                            class8 source = event.field3498;
                            if (source.field75 * -687847695 >= 0) {
                                class8 parent = class42.method875(source.field87 * -287755505, 1909231770);
                                if (parent == null || parent.field203 == null || source.field75 * -687847695 >= parent.field203.length || source != parent.field203[source.field75 * -687847695]) {
                                    continue;
                                }
                            }

                            class8.method77(event, 3934623);
                        }

                        while (true) {
                            class269 event = (class269) client_2.field1128.method7171();
                            if (event == null) {
                                break;
                            }

                            class8 source = event.field3498;
                            if (source.field75 * -687847695 >= 0) {
                                class8 parent = class42.method875(source.field87 * -287755505, 476027913);
                                if (parent == null || parent.field203 == null || source.field75 * -687847695 >= parent.field203.length || source != parent.field203[source.field75 * -687847695]) {
                                    continue;
                                }
                            }

                            class8.method77(event, 1332283612);
                        }

                        class383.field4253.method5154((byte) 3);
                        class310.method7347(-568363763);
                        if (client_2.field1096 != null) {
                            method1935(-1362867610);
                        }

                        if (client_2.field1098 != null) {
                            class192.method5042((byte) 3);
                        }

                        if (class213.field2807 != null && !class383.field4253.method5215(1896592722)) {
                            class200.method5109(class213.field2807, 213497900);
                            client_2.field1042 -= 2025831399;
                            if (class243.field3108 == class61.field898.field3251) {
                                if (client_2.field1045) {
                                    class61.field898.method6360(class243.field3109, 1541790617);
                                    if (class213.field2807 == class201.field2619 && client_2.field1043 * 534134539 != client_2.field1044 * 1609594985) {
                                        class8 dragged = class213.field2807;
                                        byte insertMode;
                                        // insertMode is 1 only for this swap mode on widgets of
                                        // kind 206. It is forced back to 0 when the target slot is
                                        // empty.
                                        if (client_2.field1075 * -183428037 == 1 && dragged.field77 * -1418036825 == 206) {
                                            insertMode = 1;
                                        } else {
                                            insertMode = 0;
                                        }

                                        if (dragged.field184[client_2.field1044 * 1609594985] <= 0) {
                                            insertMode = 0;
                                        }

                                        // In one mode the item moves outright and the source slot
                                        // is cleared. In insert mode the item is walked one slot
                                        // at a time toward the target, which shifts everything
                                        // between them.
                                        if (class169.method4405(class260.method6538(dragged, 16711680), (byte) -1)) {
                                            int from = client_2.field1043 * 534134539;
                                            int to = client_2.field1044 * 1609594985;
                                            dragged.field184[to] = dragged.field184[from];
                                            dragged.field200[to] = dragged.field200[from];
                                            dragged.field184[from] = -1;
                                            dragged.field200[from] = 0;
                                        } else if (insertMode == 1) {
                                            int from = client_2.field1043 * 534134539;
                                            int to = client_2.field1044 * 1609594985;
                                            // Each step swaps adjacent slots, so from ends equal
                                            // to to. For example, moving 5 to 2 swaps 5/4, 4/3 and
                                            // 3/2.
                                            while (to != from) {
                                                if (from > to) {
                                                    dragged.method91(from - 1, from, 1754844090);
                                                    from--;
                                                    continue;
                                                }

                                                if (from < to) {
                                                    int next = from + 1;
                                                    dragged.method91(next, from, 2069839157);
                                                    from = next;
                                                }
                                            }
                                        } else {
                                            dragged.method91(client_2.field1044 * 1609594985, client_2.field1043 * 534134539, -456890858);
                                        }

                                        class371 packet = class260.method6536(class380.field4222, client_2.field973.field3476, (short) -30825);
                                        packet.field4107.method4646(client_2.field1044 * 1609594985, (byte) -34);
                                        packet.field4107.method4675(client_2.field1043 * 534134539, -1781237281);
                                        packet.field4107.method4648(class213.field2807.field79 * 195108551, -1837674283);
                                        packet.field4107.method4688(insertMode, (byte) -58);
                                        client_2.field973.method6814(packet, 1870611868);
                                    }
                                }

                                // Drag state is reset on release whether or not the drop produced
                                // a change.
                                client_2.field1033 = 1724229970;
                                class213.field2807 = null;
                                class61.field898.method6360(class243.field3109, 2080965563);
                            } else if (class243.field3111 == class61.field898.field3251 && client_2.field1042 * -1354704855 >= 5) {
                                client_2.field1045 = true;
                            }
                        }

                        if (class39.method702()) {
                            int clickX = class39.field613;
                            int clickY = class39.field605;
                            class371 packet = class260.method6536(class380.field4233, client_2.field973.field3476, (short) -3234);
                            packet.field4107.method4643(5, 1770131290);
                            packet.field4107.method4698(class55.field852 * -650885325 + clickY, (short) 180);
                            packet.field4107.method4698(class249.field3205 * 1350367659 + clickX, (short) 180);
                            byte modifier;
                            // The modifier is 2 when both keys 82 and 81 are held, 1 for 82 alone,
                            // and 0 otherwise.
                            if (class61.field898.method6386(82, (byte) 33)) {
                                if (class61.field898.method6386(81, (byte) 33)) {
                                    modifier = 2;
                                } else {
                                    modifier = 1;
                                }
                            } else {
                                modifier = 0;
                            }

                            packet.field4107.method4691(modifier, 2125910833);
                            client_2.field973.method6814(packet, 1899563414);
                            class39.method701();
                            class383.field4253.method5192(client_2.field1165 * 804411265 + class39.field626, client_2.field1160 * 852949823 + class39.field619, false, -659758163);
                            client_2.field1134 = -16650515 * clickX;
                            client_2.field1131 = -11497909 * clickY;
                        }

                        if (previousHovered != class121.field1600) {
                            if (previousHovered != null) {
                                class200.method5109(previousHovered, 399340206);
                            }

                            if (class121.field1600 != null) {
                                class200.method5109(class121.field1600, -524933610);
                            }
                        }

                        // The old and new tooltip widgets are redrawn only when the tooltip delay
                        // has fully elapsed.
                        if (previousTooltip != class157.field1919 && client_2.field1059 * 106860619 == client_2.field1072 * -2123832815) {
                            if (previousTooltip != null) {
                                class200.method5109(previousTooltip, -1070301826);
                            }

                            if (class157.field1919 != null) {
                                class200.method5109(class157.field1919, 855340885);
                            }
                        }

                        if (class157.field1919 != null) {
                            // field1072 counts toward field1059 while a tooltip target exists, and
                            // the tooltip is drawn only when they are equal. With no target it
                            // counts back down to 0.
                            if (client_2.field1072 * -2123832815 < client_2.field1059 * 106860619) {
                                client_2.field1072 -= 12431631;
                                if (client_2.field1059 * 106860619 == client_2.field1072 * -2123832815) {
                                    class200.method5109(class157.field1919, -335969551);
                                }
                            }
                        } else if (client_2.field1072 * -2123832815 > 0) {
                            client_2.field1072 += 12431631;
                        }

                        class126.method3276((byte) 80);
                        if (client_2.field1159) {
                            class330.method7970((byte) 11);
                        }

                        for (int i = 0; i < 5; ++i) {
                            client_2.field1171[i]++;
                        }

                        class216.field2837.method7022((byte) 0);
                        // When there has been no mouse movement for 300000 ms since the last
                        // recorded sample, an idle notice is queued.
                        if (class168.method4402((byte) 78) >= class53.field821 * -7062821625614120375L + 300000L) {
                            client_2.field975 = -1078872138;
                            class371 packet = class260.method6536(class380.field4173, client_2.field973.field3476, (short) 1427);
                            client_2.field973.method6814(packet, 1977684725);
                        }

                        class196.field2583.method6251((short) 21035);
                        client_2.field973.field3479 -= 1252815821;
                        if (client_2.field973.field3479 * 908742395 > 50) {
                            class371 packet = class260.method6536(class380.field4150, client_2.field973.field3476, (short) 29843);
                            client_2.field973.method6814(packet, 2055460391);
                        }

                        // A write failure ends the session immediately, and the tick stops here.
                        try {
                            client_2.field973.method6808((byte) 1);
                        } catch (IOException e) {
                            class65.method2024(185211336);
                            return;
                        }

                        return;
                    }
                }
            } else {
                client_2.field977 = false;
                class65.method2024(1875054935);
            }
        }
    }

    public void method1923(int dummy) {
        int width = class236.field3009;
        int height = class294.field3597;
        // The window size is capped by the client's own field3662/field3666 when those are
        // smaller, so the resize hook never reports more than the canvas can hold.
        if (aClient.field3662 * 2002260735 < -2147451975 * width) {
            width = aClient.field3662;
        }

        if (aClient.field3666 * 1895004523 < -2090970959 * height) {
            height = aClient.field3666;
        }

        class233 settings = class110.field1413;
        if (settings != null) {
            try {
                class295.method7127(client_2.field932, "resize", new Object[]{class263.method6678(-1057622572)}, 1835633764);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    public void method1924(int dummy) {
        aClient.field3670.method3840(-2053023215);
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        graphics.vmethod4106((byte) -106);
        method1925((byte) 24);
        if (client_2.field1073 * -1031976027 != -1) {
            class49.method1076(client_2.field1073 * -1031976027, 1230749742);
        }

        // Dirty flags move from field1127 into field1130 for this frame and are reset. Flagged
        // slots are also marked in field1113 for output.
        for (int i = 0; i < client_2.field1118 * 597723565; ++i) {
            if (client_2.field1127[i]) {
                client_2.field1113[i] = true;
            }

            client_2.field1130[i] = client_2.field1127[i];
            client_2.field1127[i] = false;
        }

        client_2.field1116 = client_2.field949 * 313747629;
        client_2.field1064 = 1475458909;
        client_2.field1057 = -336327975;
        class201.field2619 = null;
        if (client_2.field1073 * -1031976027 != -1) {
            // Rectangle slots are rebuilt from 0 on every full layout pass.
            client_2.field1118 = 0;
            long start = System.nanoTime();
            method1930(-1031976027 * client_2.field1073, 0, 0, -2147451975 * class236.field3009, -2090970959 * class294.field3597, 0, 0, -1, (byte) 119);
            client_2.field1192.method7249(System.nanoTime() - start);
        }

        graphics.method4173(-1902798091);
        class383.field4253.method5174(client_2.field932.field3670.vmethod3942(-1549716926), 1657692672);
        if (class383.field4253.method5215(1896592722)) {
            class383.field4253.method5164(graphics, -1611821966);
        } else if (client_2.field1064 * -410342645 != -1) {
            class383.field4253.method5143(client_2.field1064 * -410342645, client_2.field1057 * -877253993, graphics, 1831149204);
        }

        // Debug mode 3 outlines each rectangle, magenta for redrawn and red for pending.
        if (client_2.field1117 * 1546729593 == 3) {
            for (int i = 0; i < client_2.field1118 * 597723565; ++i) {
                if (client_2.field1130[i]) {
                    graphics.vmethod4112(client_2.field1129[i], client_2.field1120[i], client_2.field1115[i], client_2.field1125[i], 16711935, 128, -1449522139);
                } else if (client_2.field1113[i]) {
                    graphics.vmethod4112(client_2.field1129[i], client_2.field1120[i], client_2.field1115[i], client_2.field1125[i], 16711680, 128, -1163384635);
                }
            }
        }

        class98.method2507(class119.field1574 * 344092479, class294.field3596.field3324 * -1124178931, class294.field3596.field3314 * 1393210365, client_2.field996 * -1940772635, -723923291);
        client_2.field996 = 0;
    }

    public void method1925(byte dummy) {
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        if (aClient.field1198 == null) {
            aClient.field1197 = new class33(graphics.field1922, graphics.field1920 * 2123271805, graphics.field1924 * -1771958149);
            aClient.field1198 = new class6(aClient.field1197);
        } else {
            aClient.field1197.method582(graphics.field1922, graphics.field1920 * 2123271805, graphics.field1924 * -1771958149, (byte) 81);
        }

    }

    public void vmethod7539(int dummy) {
        // The resize is deferred by 500 ms from now and applied later by vmethod7538.
        client_2.field1123 = (class168.method4402((byte) 83) + 500L) * 6001038386677379011L;
        method1923(-61388016);
        if (client_2.field1073 * -1031976027 != -1) {
            method1933(true, 1522857212);
        }

    }

    public void vmethod7540(int mode, int dummy) {
        client_2.field1123 = 0L;
        // A mode of 2 or more forces every widget to redraw each frame.
        if (mode >= 2) {
            client_2.field1119 = true;
        } else {
            client_2.field1119 = false;
        }

        // Outside the two resizable conditions a fixed 7680 by 2160 size is requested.
        if (!client_2.field932.field1196 && class263.method6678(-1057622572) != 1) {
            client_2.field932.method7360(7680, 2160, -942544111);
        } else {
            float ratio;
            if (client_2.field944 * -1452444205 == 30) {
                ratio = client_2.field1141;
            } else {
                ratio = 1.77778F;
            }

            // Height stays at 503 and width follows the aspect ratio. For example, 1.77778 gives
            // 894. A wider window widens the canvas, and a narrower one grows the height instead.
            int width = (int) (ratio * 503.0F);
            int height = 503;
            if (client_2.field932.field3664 > ratio) {
                width = (int) (client_2.field932.field3664 * 503.0F);
            } else if (client_2.field932.field3664 > 0.0F) {
                height = (int) (width / client_2.field932.field3664);
            }

            client_2.field932.method7360(width, height, -1302962739);
        }

        if (client_2.field944 * -1452444205 >= 25) {
            class129.method3405(1892579933);
        }
    }

    public boolean method1928(class267 connection, int dummy) {
        return aClient.method1928(connection, dummy);
    }

    public void method1929(class8 widget, int dummy) {
        class8 parent;
        if (widget.field87 * -287755505 == -1) {
            parent = null;
        } else {
            parent = class42.method875(widget.field87 * -287755505, 1882520204);
        }

        int width;
        int height;
        if (parent == null) {
            width = class236.field3009 * -2147451975;
            height = class294.field3597 * -2090970959;
        } else {
            width = parent.field106 * 2097201213;
            height = parent.field108 * -387732429;
        }

        class152.method4045(widget, width, height, false, 438781683);
        class240.method6080(widget, width, height, (short) 18676);
    }

    /**
     * When the group is not loaded, only the given slot is marked dirty, or all 100 slots when
     * slot is -1.
     */
    public void method1930(int groupId, int left, int top, int right, int bottom, int offsetX, int offsetY, int slot, byte dummy) {
        if (class170.method4463(groupId, -1389646519)) {
            class125.field1693 = null;
            method1931(class8.field73[groupId], -1, left, top, right, bottom, offsetX, offsetY, slot, 1028035252);
            // A dragged widget skipped during the first pass is drawn afterwards with its saved
            // offsets, so it appears on top.
            if (class125.field1693 != null) {
                method1931(class125.field1693, -1412584499, left, top, right, bottom, class24.field386 * -713131541, class250.field3212 * -1661408087, slot, 487701087);
                class125.field1693 = null;
            }
        } else if (slot != -1) {
            client_2.field1127[slot] = true;
        } else {
            for (int i = 0; i < 100; i++) {
                client_2.field1127[i] = true;
            }
        }
    }

    public void method1931(class8[] widgets, int parentId, int left, int top, int right, int bottom, int offsetX, int offsetY,
                           int slot, int dummy) {
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        graphics.method4181(left, top, right, bottom, -1378572219);
        aClient.field1197.method1153(left, top, right, bottom, -801678995);
        aClient.field1197.method1155(-1943716751);

        for (int index = 0; index < widgets.length; index++) {
            class8 widget = widgets[index];
            if (widget == null) {
                continue;
            }

            // Only direct children of parentId are drawn. The special -1412584499 id admits the
            // dragged widget itself.
            if (widget.field87 * -287755505 != parentId && (parentId != -1412584499 || widget != client_2.field1096)) {
                continue;
            }

            int widgetSlot;
            // Top-level calls allocate a new rectangle slot per widget. Nested calls reuse the
            // caller's slot.
            if (slot == -1) {
                client_2.field1129[client_2.field1118 * 597723565] = widget.field100 * 1050455231 + offsetX;
                client_2.field1120[client_2.field1118 * 597723565] = widget.field85 * 1321421451 + offsetY;
                client_2.field1115[client_2.field1118 * 597723565] = widget.field106 * 2097201213;
                client_2.field1125[client_2.field1118 * 597723565] = widget.field108 * -387732429;
                client_2.field1118 += 1412678181;
                widgetSlot = 597723565 * client_2.field1118 - 1;
            } else {
                widgetSlot = slot;
            }

            widget.field217 = -384795317 * widgetSlot;
            widget.field216 = client_2.field949 * -642697053;
            if (widget.field83 && class159.method4257(widget, 206355476)) {
                continue;
            }

            if (widget.field77 * -1418036825 > 0) {
                class176.method4594(widget, -414959279);
            }

            int drawX = offsetX + widget.field100 * 1050455231;
            int drawY = offsetY + widget.field85 * 1321421451;
            int alpha = widget.field90;

            if (widget == client_2.field1096) {
                // In a normal pass the dragged widget is deferred to the second pass unless
                // field162 is set.
                if (parentId != -1412584499 && !widget.field162) {
                    class125.field1693 = widgets;
                    class24.field386 = 1432413891 * offsetX;
                    class250.field3212 = 2054715289 * offsetY;
                    continue;
                }

                if (client_2.field1087 && client_2.field1093) {
                    int dragX = class61.field898.field3254[0] - client_2.field1090 * 1584057259;
                    int dragY = class61.field898.field3250[0] - client_2.field1097 * 1590742653;
                    // A dragged widget is clamped to stay inside field1082's bounds.
                    if (dragX < client_2.field1086 * -1575809211) {
                        dragX = client_2.field1086 * -1575809211;
                    }

                    if (widget.field106 * 2097201213 + dragX > client_2.field1086 * -1575809211 + client_2.field1082.field106 * 2097201213) {
                        dragX = client_2.field1086 * -1575809211 + client_2.field1082.field106 * 2097201213 - widget.field106 * 2097201213;
                    }

                    if (dragY < client_2.field1083 * -1486031113) {
                        dragY = client_2.field1083 * -1486031113;
                    }

                    if (widget.field108 * -387732429 + dragY > client_2.field1083 * -1486031113 + client_2.field1082.field108 * -387732429) {
                        dragY = client_2.field1083 * -1486031113 + client_2.field1082.field108 * -387732429 - widget.field108 * -387732429;
                    }

                    drawX = dragX;
                    drawY = dragY;
                }

                if (!widget.field162) {
                    // A dragged widget without field162 is drawn at half alpha, 128.
                    alpha = 128;
                } else {
                    alpha *= -310106581;
                }
            } else {
                alpha *= -310106581;
            }

            int clipLeft;
            int clipTop;
            int clipRight;
            int clipBottom;
            // Kind 2 keeps the caller's clip. Kind 9 clips to the line's box with ends swapped so
            // left is at most right, and others clip to their own rectangle. All are intersected
            // with the caller's clip.
            if (widget.field76 * 326800337 == 2) {
                clipLeft = left;
                clipTop = top;
                clipRight = right;
                clipBottom = bottom;
            } else if (widget.field76 * 326800337 == 9) {
                int endX = drawX + widget.field106 * 2097201213;
                int endY = widget.field108 * -387732429 + drawY;
                if (endX < drawX) {
                    clipLeft = endX;
                    clipRight = drawX;
                } else {
                    clipLeft = drawX;
                    clipRight = endX;
                }

                if (endY < drawY) {
                    clipTop = endY;
                    clipBottom = drawY;
                } else {
                    clipTop = drawY;
                    clipBottom = endY;
                }

                clipRight++;
                clipBottom++;
                if (clipLeft <= left) {
                    clipLeft = left;
                }

                if (clipTop <= top) {
                    clipTop = top;
                }

                if (clipRight >= right) {
                    clipRight = right;
                }

                if (clipBottom >= bottom) {
                    clipBottom = bottom;
                }
            } else {
                clipRight = drawX + widget.field106 * 2097201213;
                clipBottom = widget.field108 * -387732429 + drawY;
                if (drawX > left) {
                    clipLeft = drawX;
                } else {
                    clipLeft = left;
                }

                if (drawY > top) {
                    clipTop = drawY;
                } else {
                    clipTop = top;
                }

                if (clipRight >= right) {
                    clipRight = right;
                }

                if (clipBottom >= bottom) {
                    clipBottom = bottom;
                }
            }

            // Widgets whose clip area is empty are skipped.
            if (widget.field83 && !(clipLeft < clipRight && clipTop < clipBottom)) {
                continue;
            }

            if (widget.field77 * -1418036825 != 0) {
                if (widget.field77 * -1418036825 == 1336) {
                    if (client_2.field960) {
                        Runtime runtime = Runtime.getRuntime();
                        int memory = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                        int colour = 16776960;
                        // Memory in use above 327680 KB is drawn in red instead of yellow.
                        if (memory > 327680) {
                            colour = 16711680;
                        }

                        int textY = drawY + 15;
                        class156.method4088("Fps:" + class310.field3653 * 1452148859, widget.field106 * 2097201213 + drawX, textY, R.layout.notification_action);
                        class157.method4100("Mem:" + memory + "k (" + class115.method3016((byte) 1).field460 * -5079012500086109921L / 1024L + "k)", widget.field106 * 2097201213 + drawX, textY + 15, colour, -1306850641);
                    }
                    continue;
                }

                if (widget.field77 * -1418036825 == 1337) {
                    client_2.field1064 = -1475458909 * drawX;
                    client_2.field1057 = 336327975 * drawY;
                    client_2.field1058 = (widget.field79 * 195108551 >>> 16) * 1597971295;
                    class261.method6578(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, -1542402879);
                    // This region is drawn elsewhere, so its slot is forced dirty every frame.
                    client_2.field1127[widget.field217 * -1419565981] = true;
                    graphics.method4181(left, top, right, bottom, -1607630103);
                    continue;
                }

                if (widget.field77 * -1418036825 == 1338) {
                    if (client_2.field1189) {
                        method1939(widget, drawX, drawY, widgetSlot, -1738309394);
                        graphics.method4181(left, top, right, bottom, 1317041842);
                    }
                    continue;
                }

                if (widget.field77 * -1418036825 == 1339) {
                    method1937(widget, drawX, drawY, widgetSlot, 1926017878);
                    graphics.method4181(left, top, right, bottom, -1367916168);
                    continue;
                }

                if (widget.field77 * -1418036825 == 1400) {
                    class140.field1820.method9133(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, client_2.field949 * 1582754953, graphics, 905307497);
                }

                if (widget.field77 * -1418036825 == 1401) {
                    class140.field1820.method9142(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, graphics, (byte) 0);
                }
            }

            if (widget.field76 * 326800337 == 0) {
                if (!widget.field83 && class159.method4257(widget, 206355476) && widget != class121.field1600) {
                    continue;
                }

                if (!widget.field83) {
                    // The scroll position is clamped to 0 through content height minus view
                    // height.
                    if (widget.field105 * -1569888945 > widget.field104 * 1311416173 - widget.field108 * -387732429) {
                        widget.field105 = widget.field104 * -789464957 - widget.field108 * -957769251;
                    }

                    if (widget.field105 * -1569888945 < 0) {
                        widget.field105 = 0;
                    }
                }

                method1931(widgets, widget.field79 * 195108551, clipLeft, clipTop, clipRight, clipBottom, drawX - widget.field103 * 1257224063, drawY - widget.field105 * -1569888945, widgetSlot, -928017406);
                if (widget.field203 != null) {
                    method1931(widget.field203, widget.field79 * 195108551, clipLeft, clipTop, clipRight, clipBottom, drawX - widget.field103 * 1257224063, drawY - widget.field105 * -1569888945, widgetSlot, 145640624);
                }

                class245 subInterface = (class245) client_2.field1056.method7289(widget.field79 * 195108551);
                if (subInterface != null) {
                    method1930(subInterface.field3176 * -1461337445, clipLeft, clipTop, clipRight, clipBottom, drawX, drawY, widgetSlot, (byte) 71);
                }

                graphics.method4181(left, top, right, bottom, 544416908);
                aClient.field1197.method1153(left, top, right, bottom, -421753415);
                aClient.field1197.method1155(-1943716751);
            }

            // Unless every widget redraws, widgets in slots that are not dirty are skipped, except
            // in debug modes above 1.
            if (!client_2.field1119 && !client_2.field1130[widgetSlot] && client_2.field1117 * 1546729593 <= 1) {
                continue;
            }

            if (widget.field76 * 326800337 == 0 && !widget.field83 && widget.field104 * 1311416173 > widget.field108 * -387732429) {
                method1934(drawX + widget.field106 * 2097201213, drawY, widget.field105 * -1569888945, widget.field108 * -387732429, widget.field104 * 1311416173, (byte) 123);
            }

            if (widget.field76 * 326800337 == 2) {
                int itemIndex = 0;
                for (int row = 0; row < widget.field89 * 355437639; row++) {
                    for (int col = 0; col < widget.field88 * -101406153; col++) {
                        // Slots are 32 px plus the widget's spacing. Only the first 20 slots have
                        // per-slot offsets.
                        int slotX = drawX + (widget.field146 * 1562602927 + 32) * col;
                        int slotY = (widget.field149 * -1619586087 + 32) * row + drawY;
                        if (itemIndex < 20) {
                            slotX += widget.field150[itemIndex];
                            slotY += widget.field147[itemIndex];
                        }

                        if (widget.field184[itemIndex] <= 0) {
                            if (widget.field157 != null && itemIndex < 20) {
                                class138 sprite = widget.method89(itemIndex, (byte) -99);
                                if (sprite != null) {
                                    graphics.vmethod4114(sprite, slotX, slotY, (byte) 1);
                                } else if (class8.field69) {
                                    class200.method5109(widget, 995808724);
                                }
                            }
                        } else {
                            int itemId = widget.field184[itemIndex] - 1;
                            // Items fully outside the clip are skipped, except the one being
                            // dragged, which can leave its slot.
                            boolean outside = slotX + 32 <= left || slotX >= right || slotY + 32 <= top || slotY >= bottom;
                            if (!outside || widget == class213.field2807 && client_2.field1043 * 534134539 == itemIndex) {
                                class138 sprite;
                                if (client_2.field1071 * 293521281 == 1 && itemIndex == class361.field4043 * -1708675105 && class169.field2029 * -1819583549 == widget.field79 * 195108551) {
                                    sprite = class101.method2539(itemId, widget.field200[itemIndex], 2, 0, 2, false, (short) 23223);
                                } else {
                                    sprite = class101.method2539(itemId, widget.field200[itemIndex], 1, 3153952, 2, false, (short) 20626);
                                }

                                if (sprite == null) {
                                    class200.method5109(widget, 1811405812);
                                } else if (!class383.field4253.method5215(1896592722)) {
                                    if (widget == class213.field2807 && client_2.field1043 * 534134539 == itemIndex) {
                                        int dragOffsetX = class61.field898.field3254[0] - -1986558159 * client_2.field1052;
                                        int dragOffsetY;
                                        // Before 5 drag ticks the item stays put, matching the
                                        // drag threshold.
                                        if (-1354704855 * client_2.field1042 < 5) {
                                            dragOffsetY = 0;
                                            dragOffsetX = 0;
                                        } else {
                                            dragOffsetY = class61.field898.field3250[0] - -1219950921 * client_2.field1050;
                                        }

                                        int draggedY = slotY + dragOffsetY;
                                        graphics.vmethod4123(sprite, dragOffsetX + slotX, draggedY, 128, (byte) 17);
                                        if (parentId != -1) {
                                            class8 container = widgets[0xffff & parentId];
                                            // Dragging above or below the container's edge scrolls
                                            // it by distance times field996 over 3. The amount is
                                            // capped per tick and by the remaining scroll room,
                                            // and the drag origin moves by the same amount so the
                                            // item follows the cursor.
                                            if (draggedY < graphics.field1921 * 400069591 && container.field105 * -1569888945 > 0) {
                                                int distance = graphics.field1921 * 400069591 - slotY - dragOffsetY;
                                                int scroll = distance * client_2.field996 * -1940772635 / 3;
                                                if (scroll > client_2.field996 * 2067110130) {
                                                    scroll = client_2.field996 * 2067110130;
                                                }

                                                if (scroll > container.field105 * -1569888945) {
                                                    scroll = container.field105 * -1569888945;
                                                }

                                                container.field105 -= -934637137 * scroll;
                                                client_2.field1050 += -1402161401 * scroll;
                                                class200.method5109(container, -1611502918);
                                            }

                                            int draggedBottom = draggedY + 32;
                                            if (draggedBottom > graphics.field1923 * 462291635 && container.field105 * -1569888945 < container.field104 * 1311416173 - container.field108 * -387732429) {
                                                int distance = draggedBottom - graphics.field1923 * 462291635;
                                                int scroll = distance * client_2.field996 * -1940772635 / 3;
                                                if (scroll > client_2.field996 * 2067110130) {
                                                    scroll = client_2.field996 * 2067110130;
                                                }

                                                if (scroll > container.field104 * 1311416173 - container.field108 * -387732429 - container.field105 * -1569888945) {
                                                    scroll = container.field104 * 1311416173 - container.field108 * -387732429 - container.field105 * -1569888945;
                                                }

                                                container.field105 += -934637137 * scroll;
                                                client_2.field1050 -= -1402161401 * scroll;
                                                class200.method5109(container, -997783520);
                                            }
                                        }
                                    } else if (widget == class46.field732) {
                                        if (client_2.field1026 * 883503833 == itemIndex) {
                                            graphics.vmethod4123(sprite, slotX, slotY, 128, (byte) 96);
                                        } else {
                                            graphics.vmethod4114(sprite, slotX, slotY, (byte) 1);
                                        }
                                    } else {
                                        graphics.vmethod4114(sprite, slotX, slotY, (byte) 1);
                                    }
                                } else {
                                    graphics.vmethod4114(sprite, slotX, slotY, (byte) 1);
                                }
                            }
                        }

                        itemIndex++;
                    }
                }
            } else if (widget.field76 * 326800337 == 3) {
                int colour;
                if (class25.method459(widget, -1683734238)) {
                    colour = widget.field86 * 319898351;
                    if (widget == class121.field1600 && widget.field98 * 1905789339 != 0) {
                        colour = widget.field98 * 1905789339;
                    }
                } else {
                    colour = widget.field84 * 734719851;
                    if (widget == class121.field1600 && widget.field91 * 1825970299 != 0) {
                        colour = widget.field91 * 1825970299;
                    }
                }

                if (widget.field102) {
                    switch (widget.field107.field1804 * -1674583635) {
                        case 1:
                            graphics.method4184(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, widget.field84 * 734719851, widget.field86 * 319898351, -1668740193);
                            break;
                        case 2:
                            graphics.vmethod4111(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, widget.field84 * 734719851, widget.field86 * 319898351, 255 - widget.field90 * -310106581 & 0xff, 255 - widget.field96 * 1836548613 & 0xff, 2139162489);
                            break;
                        default:
                            if (alpha == 0) {
                                graphics.vmethod4107(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, colour, (byte) 83);
                            } else {
                                graphics.vmethod4112(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, colour, 255 - (alpha & 0xff), -412930146);
                            }
                            break;
                    }
                } else if (alpha == 0) {
                    graphics.method4191(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, colour, 148535565);
                } else {
                    graphics.method4203(drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, colour, 255 - (alpha & 0xff), (byte) 30);
                }
            } else if (widget.field76 * 326800337 == 4) {
                class311 font = widget.method90(14247530);
                if (font == null) {
                    if (class8.field69) {
                        class200.method5109(widget, 1540439585);
                    }
                } else {
                    String text = widget.field155;
                    int colour;
                    if (class25.method459(widget, -1683734238)) {
                        colour = widget.field86 * 319898351;
                        if (widget == class121.field1600 && widget.field98 * 1905789339 != 0) {
                            colour = widget.field98 * 1905789339;
                        }

                        // Active text replaces the normal text only when it is not empty.
                        if (widget.field152.length() > 0) {
                            text = widget.field152;
                        }
                    } else {
                        colour = widget.field84 * 734719851;
                        if (widget == class121.field1600 && widget.field91 * 1825970299 != 0) {
                            colour = widget.field91 * 1825970299;
                        }
                    }

                    if (widget.field83 && widget.field189 * 859772699 != -1) {
                        class113 item = class11.method142(widget.field189 * 859772699, 2112551954);
                        text = item.field1456;
                        if (text == null) {
                            text = class189.field2155;
                        }

                        // A quantity suffix is added unless the item is not stackable and the
                        // count is 1. A count of -1 never gets one.
                        if ((item.field1470 * -1703781735 == 1 || widget.field204 * 1527719475 != 1) && widget.field204 * 1527719475 != -1) {
                            text = class130.method3406(16748608, 663106498) + text + class266.field3462 + " " + 'x' + class16.method235(widget.field204 * 1527719475, 1266905119);
                        }
                    }

                    if (widget == client_2.field1088) {
                        text = "Please wait...";
                        colour = widget.field84 * 734719851;
                    }

                    if (!widget.field83) {
                        text = class126.method3277(text, widget, (byte) 94);
                    }

                    byte shadow;
                    if (widget.field140) {
                        shadow = 0;
                    } else {
                        shadow = -1;
                    }

                    font.method7574(text, drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, colour, shadow, widget.field156 * 1001818805, widget.field143 * -922498935, widget.field145 * -1937503675, graphics);
                }
            } else if (widget.field76 * 326800337 == 5) {
                if (!widget.field83) {
                    class138 sprite = widget.method95(class25.method459(widget, -1683734238), -1777834472);
                    if (sprite != null) {
                        graphics.vmethod4114(sprite, drawX, drawY, (byte) 1);
                    } else if (class8.field69) {
                        class200.method5109(widget, -227453886);
                    }
                } else {
                    class138 sprite;
                    if (widget.field189 * 859772699 != -1) {
                        sprite = class101.method2539(widget.field189 * 859772699, widget.field204 * 1527719475, widget.field114 * -224163457, widget.field112 * 1701798003, widget.field135 * 670196621, false, (short) 16311);
                    } else {
                        sprite = widget.method95(false, 1041578816);
                    }

                    if (sprite != null) {
                        int spriteWidth = sprite.field1812;
                        int spriteHeight = sprite.field1811;
                        if (widget.field116) {
                            graphics.method4174(drawX, drawY, drawX + widget.field106 * 2097201213, widget.field108 * -387732429 + drawY, (byte) 25);
                            // Tile counts round up. For example, width 100 with 32 px sprites
                            // gives 4 columns.
                            int columns = (widget.field106 * 2097201213 + (spriteWidth - 1)) / spriteWidth;
                            int rows = (widget.field108 * -387732429 + (spriteHeight - 1)) / spriteHeight;
                            for (int col = 0; col < columns; col++) {
                                for (int row = 0; row < rows; row++) {
                                    if (widget.field127 * 1545073459 != 0) {
                                        graphics.method4205(sprite, spriteWidth / 2 + drawX + col * spriteWidth, spriteHeight / 2 + drawY + spriteHeight * row, widget.field127 * 1545073459, 4096, (byte) -28);
                                    } else if (alpha == 0) {
                                        graphics.vmethod4114(sprite, col * spriteWidth + drawX, spriteHeight * row + drawY, (byte) 1);
                                    } else {
                                        graphics.vmethod4123(sprite, drawX + col * spriteWidth, drawY + row * spriteHeight, 255 - (alpha & 0xff), (byte) 92);
                                    }
                                }
                            }

                            graphics.method4181(left, top, right, bottom, 1979992957);
                        } else {
                            // Scale is the widget width relative to the sprite width.
                            int scale = widget.field106 * 201576448 / spriteWidth;
                            if (widget.field127 * 1545073459 != 0) {
                                graphics.method4205(sprite, drawX + widget.field106 * 2097201213 / 2, drawY + widget.field108 * -387732429 / 2, widget.field127 * 1545073459, scale, (byte) -32);
                            } else if (alpha != 0) {
                                graphics.vmethod4134(sprite, drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, 255 - (alpha & 0xff), 1372690093);
                            } else if (spriteWidth == widget.field106 * 2097201213 && widget.field108 * -387732429 == spriteHeight) {
                                graphics.vmethod4114(sprite, drawX, drawY, (byte) 1);
                            } else {
                                graphics.vmethod4105(sprite, drawX, drawY, widget.field106 * 2097201213, widget.field108 * -387732429, -304837648);
                            }
                        }
                    } else if (class8.field69) {
                        class200.method5109(widget, -1976119066);
                    }
                }
            } else if (widget.field76 * 326800337 == 6) {
                boolean active = class25.method459(widget, -1683734238);
                int animation;
                if (active) {
                    animation = widget.field134 * -1960132345;
                } else {
                    animation = widget.field111 * 452385419;
                }

                class36 model = null;
                int heightOffset;
                if (widget.field189 * 859772699 != -1) {
                    class113 item = class11.method142(widget.field189 * 859772699, 2123438000);
                    if (item != null) {
                        model = item.method2947(widget.field204 * 1527719475, 1931331343).method2937(1, -1161002186);
                        if (model != null) {
                            model.method650();
                            heightOffset = model.field403 * 82885213 / 2;
                        } else {
                            class200.method5109(widget, 1496258036);
                            heightOffset = 0;
                        }
                    } else {
                        heightOffset = 0;
                    }
                } else {
                    if (widget.field125 * -2111916503 == 5) {
                        if (widget.field133 * -414722041 == 0) {
                            model = client_2.field1188.method365((class118) null, -1, (class118) null, -1, 46875);
                        } else {
                            model = class294.field3596.vmethod7077();
                        }
                    } else if (animation == -1) {
                        model = widget.method88((class118) null, -1, active, class294.field3596.field3018, (byte) -14);
                        if (model == null && class8.field69) {
                            class200.method5109(widget, 862453427);
                        }
                    } else {
                        model = widget.method88(class32.method510(animation, 2024681390), widget.field205 * -124269603, active, class294.field3596.field3018, (byte) -84);
                        if (model == null && class8.field69) {
                            class200.method5109(widget, 1182077923);
                        }
                    }

                    heightOffset = 0;
                }

                // The zoom is split along the pitch angle using the sine and cosine tables, which
                // appear to be fixed-point with 16 fractional bits.
                int zoomSine = class50.field785[widget.field113 * -1779511747] * widget.field122 * 2011911869 >> 16;
                int zoomCosine = class50.field782[widget.field113 * -1779511747] * widget.field122 * 2011911869 >> 16;
                if (model != null) {
                    if (widget.field119) {
                        class50 projection = aClient.field3670.vmethod3939(859703978);
                        projection.method1158(widget.field106 * 2097201213 / 2 + drawX, widget.field108 * -387732429 / 2 + drawY, -1968456881);
                        class34 renderer = aClient.field3670.vmethod3943((byte) 72).vmethod893(-619481564);
                        if (!widget.field83) {
                            renderer.vmethod1090(model, 0, class50.field785[widget.field113 * -1779511747], class50.field782[widget.field113 * -1779511747], class50.field785[widget.field130 * 432580343], class50.field782[widget.field130 * 432580343], 0, zoomSine, zoomCosine, 0L);
                        } else {
                            model.method650();
                            renderer.vmethod1090(model, 0, class50.field785[widget.field113 * -1779511747], class50.field782[widget.field113 * -1779511747], class50.field785[widget.field130 * 432580343], class50.field782[widget.field130 * 432580343], widget.field115 * 401899621, widget.field124 * 438952797 + zoomSine + heightOffset, widget.field124 * 438952797 + zoomCosine, 0L);
                        }

                        projection.method1156(119781017);
                    } else {
                        aClient.field1197.method1158(widget.field106 * 2097201213 / 2 + drawX, widget.field108 * -387732429 / 2 + drawY, -1816658785);
                        class34 renderer = aClient.field1198.vmethod893(-619481564);
                        if (!widget.field83) {
                            renderer.vmethod1088(model, 0, widget.field130 * 432580343, 0, widget.field113 * -1779511747, 0, zoomSine, zoomCosine, -1764737119);
                        } else {
                            model.method650();
                            if (widget.field118) {
                                renderer.vmethod1084(model, 0, widget.field130 * 432580343, widget.field110 * 1435804383, widget.field113 * -1779511747, widget.field115 * 401899621, widget.field124 * 438952797 + zoomSine + heightOffset, widget.field124 * 438952797 + zoomCosine, widget.field122 * 2011911869, 1457732249);
                            } else {
                                renderer.vmethod1088(model, 0, widget.field130 * 432580343, widget.field110 * 1435804383, widget.field113 * -1779511747, widget.field115 * 401899621, widget.field124 * 438952797 + heightOffset + zoomSine, widget.field124 * 438952797 + zoomCosine, -1764737119);
                            }
                        }

                        aClient.field1197.method1156(219488840);
                    }
                }
            } else if (widget.field76 * 326800337 == 7) {
                class311 font = widget.method90(-39826281);
                if (font == null) {
                    if (class8.field69) {
                        class200.method5109(widget, -1073045426);
                    }
                    continue;
                }

                int itemIndex = 0;
                for (int row = 0; row < widget.field89 * 355437639; row++) {
                    for (int col = 0; col < widget.field88 * -101406153; col++) {
                        if (widget.field184[itemIndex] > 0) {
                            class113 item = class11.method142(widget.field184[itemIndex] - 1, 2086243115);
                            String text;
                            if (item.field1470 * -1703781735 != 1 && widget.field200[itemIndex] == 1) {
                                text = class130.method3406(16748608, 663106498) + item.field1456 + class266.field3462;
                            } else {
                                text = class130.method3406(16748608, 663106498) + item.field1456 + class266.field3462 + " " + 'x' + class16.method235(widget.field200[itemIndex], 502076944);
                            }

                            int textX = (widget.field146 * 1562602927 + 115) * col + drawX;
                            int textY = drawY + (widget.field149 * -1619586087 + 12) * row;
                            byte shadow;
                            if (widget.field140) {
                                shadow = 0;
                            } else {
                                shadow = -1;
                            }

                            if (widget.field156 * 1001818805 == 0) {
                                font.method7580(text, textX, textY, widget.field84 * 734719851, shadow, graphics);
                            } else if (widget.field156 * 1001818805 == 1) {
                                font.method7575(text, textX + widget.field106 * 2097201213 / 2, textY, widget.field84 * 734719851, shadow, graphics);
                            } else {
                                font.method7588(text, widget.field106 * 2097201213 + textX - 1, textY, widget.field84 * 734719851, shadow, graphics);
                            }
                        }

                        itemIndex++;
                    }
                }
            }

            if (widget.field76 * 326800337 == 8 && widget == class157.field1919 && client_2.field1059 * 106860619 == client_2.field1072 * -2123832815) {
                class311 font = class133.field1758;
                String text = class126.method3277(widget.field155, widget, (byte) 31);
                int maxWidth = 0;
                int totalHeight = 0;
                // The first pass measures the widest line and the total height. It assumes the
                // line separator is 4 characters long.
                while (text.length() > 0) {
                    int lineBreak = text.indexOf(class266.field3465);
                    String line;
                    if (lineBreak != -1) {
                        line = text.substring(0, lineBreak);
                        text = text.substring(lineBreak + 4);
                    } else {
                        line = text;
                        text = "";
                    }

                    int lineWidth = font.method7578(line);
                    if (lineWidth > maxWidth) {
                        maxWidth = lineWidth;
                    }

                    totalHeight = font.field3701 + totalHeight + 1;
                }

                int boxWidth = maxWidth + 6;
                int boxHeight = totalHeight + 7;
                int boxX = widget.field106 * 2097201213 + drawX - 5 - boxWidth;
                int boxY = widget.field108 * -387732429 + drawY + 5;
                // The box is anchored below the widget's right edge, then kept within the clip's
                // right and bottom edges.
                if (boxX < drawX + 5) {
                    boxX = drawX + 5;
                }

                if (boxX + boxWidth > right) {
                    boxX = right - boxWidth;
                }

                if (boxY + boxHeight > bottom) {
                    boxY = bottom - boxHeight;
                }

                graphics.vmethod4107(boxX, boxY, boxWidth, boxHeight, 16777120, (byte) 101);
                graphics.method4191(boxX, boxY, boxWidth, boxHeight, 0, 1271537654);
                int lineHeight = font.field3701;
                text = class126.method3277(widget.field155, widget, (byte) 41);
                int lineY = lineHeight + boxY + 2;
                while (text.length() > 0) {
                    int lineBreak = text.indexOf(class266.field3465);
                    String line;
                    if (lineBreak != -1) {
                        line = text.substring(0, lineBreak);
                        text = text.substring(lineBreak + 4);
                    } else {
                        line = text;
                        text = "";
                    }

                    font.method7580(line, boxX + 3, lineY, 0, -1, graphics);
                    lineY = font.field3701 + lineY + 1;
                }
            }

            if (widget.field76 * 326800337 == 9) {
                int startY;
                int endX;
                int endY;
                // The line runs from bottom-left to top-right instead of top-left to bottom-right
                // when field94 is set.
                if (widget.field94) {
                    startY = drawY + -387732429 * widget.field108;
                    endX = 2097201213 * widget.field106 + drawX;
                    endY = drawY;
                } else {
                    startY = drawY;
                    endX = 2097201213 * widget.field106 + drawX;
                    endY = drawY + -387732429 * widget.field108;
                }

                if (widget.field92 * 1017831023 != 1) {
                    method1932(drawX, startY, endX, endY, widget.field84 * 734719851, widget.field92 * 1017831023, 449640032);
                } else {
                    graphics.vmethod4116(drawX, startY, endX, endY, widget.field84 * 734719851, (byte) -42);
                }
            }
        }
    }

    public void method1932(int x1, int y1, int x2, int y2, int colour, int thickness, int dummy) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int absDx = dx >= 0 ? dx : -dx;
        int absDy = dy >= 0 ? dy : -dy;
        int length = absDx;
        if (length < absDy) {
            length = absDy;
        }

        if (length != 0) {
            // Steps in 16.16 fixed point along the longer axis. The perpendicular is taken by
            // negating one component.
            int normalX = (dx << 16) / length;
            int normalY = (dy << 16) / length;
            if (normalY <= normalX) {
                normalX = -normalX;
            } else {
                normalY = -normalY;
            }

            // Half the thickness offset is applied on each side, once rounded down and once
            // rounded up, so odd widths still cover the full thickness.
            int offsetX = normalY * thickness;
            int halfX = offsetX >> 17;
            int halfXRounded = offsetX + 1 >> 17;
            int offsetY = thickness * normalX;
            int halfY = offsetY >> 17;
            int halfYRounded = offsetY + 1 >> 17;

            class157 graphics = aClient.field3670.vmethod3942(-1549716926);
            int startX = x1 - graphics.field1926 * 1112633899;
            int startY = y1 - graphics.field1921 * 400069591;
            int endX = startX + dx;
            int endY = dy + startY;

            int ax = startX + halfX;
            int bx = startX - halfXRounded;
            int cx = endX - halfXRounded;
            int dxCorner = halfX + endX;
            int ay = halfY + startY;
            int by = startY - halfYRounded;
            int cy = endY - halfYRounded;
            int dyCorner = halfY + endY;

            // The thick line is filled as two triangles forming a quadrilateral.
            aClient.field1197.method1152(ax, bx, cx, -1515910176);
            aClient.field1197.method589(ay, by, cy, ax, bx, cx, colour, -719512998);
            aClient.field1197.method1152(ax, cx, dxCorner, -1568425481);
            aClient.field1197.method589(ay, cy, dyCorner, ax, cx, dxCorner, colour, 1846270984);
        }
    }

    public void method1933(boolean paint, int dummy) {
        class124.method3237(client_2.field1073 * -1031976027, class236.field3009 * -2147451975, class294.field3597 * -2090970959, paint, -2075167990);
    }

    public void method1934(int x, int y, int scroll, int height, int total, byte dummy) {
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        graphics.vmethod4115(class99.field1288[0], x, y, -1088190092);
        graphics.vmethod4115(class99.field1288[1], x, y + height - 16, -237720355);
        int trackY = y + 16;
        int trackHeight = height - 32;
        graphics.vmethod4107(x, trackY, 16, trackHeight, -482835553 * client_2.field998, (byte) 72);

        // Precondition: total is greater than height. The thumb is proportional to the visible
        // share, at least 8 px. For example, a track of 100 with 132 of 400 visible gives 33.
        int thumbHeight = trackHeight * height / total;
        if (thumbHeight < 8) {
            thumbHeight = 8;
        }

        // The thumb offset is proportional to scroll within the scrollable range of total minus
        // height.
        int thumbOffset = (trackHeight - thumbHeight) * scroll / (total - height);
        int thumbY = thumbOffset + trackY;
        graphics.vmethod4107(x, thumbY, 16, thumbHeight, client_2.field993 * -5894677, (byte) 86);
        graphics.vmethod4109(x, thumbY, thumbHeight, client_2.field994 * 969251383, 1035707030);
        graphics.vmethod4109(x + 1, thumbY, thumbHeight, client_2.field994 * 969251383, 1747457413);
        graphics.vmethod4117(x, thumbY, 16, client_2.field994 * 969251383, 944978038);
        int innerY = thumbOffset + y + 17;
        graphics.vmethod4117(x, innerY, 16, client_2.field994 * 969251383, 287663841);
        graphics.vmethod4109(x + 15, thumbY, thumbHeight, client_2.field1001 * 116983579, -2073996168);
        graphics.vmethod4109(x + 14, innerY, thumbHeight - 1, client_2.field1001 * 116983579, 928382542);
        graphics.vmethod4117(x, thumbOffset + y + thumbHeight + 15, 16, client_2.field1001 * 116983579, 2130767856);
        graphics.vmethod4117(x + 1, thumbOffset + y + thumbHeight + 14, 15, client_2.field1001 * 116983579, 929226911);
    }

    public void method1935(int dummy) {
        if (!class383.field4253.method5215(1896592722)) {
            class200.method5109(client_2.field1096, -1825780241);
            int dragX = class61.field898.field3254[0] - client_2.field1090 * 1584057259;
            int dragY = class61.field898.field3250[0] - client_2.field1097 * 1590742653;
            int scrollX = client_2.field1082.field103 * 1257224063 + (dragX - client_2.field1086 * -1575809211);
            int scrollY = client_2.field1082.field105 * -1569888945 + (dragY - client_2.field1083 * -1486031113);

            class249.field3206 -= 1662790913;
            // While the button is held the drag updates. On release the drop event and packet fire
            // if a drag began, and any other state cancels it.
            if (class243.field3102 != class61.field898.field3251) {
                if (class243.field3111 == class61.field898.field3251) {
                    if (client_2.field1080 && client_2.field1093) {
                        if (dragX < client_2.field1086 * -1575809211) {
                            dragX = client_2.field1086 * -1575809211;
                        }

                        if (client_2.field1096.field106 * 2097201213 + dragX > client_2.field1086 * -1575809211 + client_2.field1082.field106 * 2097201213) {
                            dragX = client_2.field1086 * -1575809211 + client_2.field1082.field106 * 2097201213 - client_2.field1096.field106 * 2097201213;
                        }

                        if (dragY < client_2.field1083 * -1486031113) {
                            dragY = client_2.field1083 * -1486031113;
                        }

                        if (client_2.field1096.field108 * -387732429 + dragY > client_2.field1083 * -1486031113 + client_2.field1082.field108 * -387732429) {
                            dragY = client_2.field1083 * -1486031113 + client_2.field1082.field108 * -387732429 - client_2.field1096.field108 * -387732429;
                        }

                        int deltaX = dragX - client_2.field1091 * -545057933;
                        int deltaY = dragY - client_2.field1089 * 500394735;
                        int threshold = client_2.field1096.field148 * -780095325;

                        // A drag starts only after a minimum time and once movement passes the
                        // widget's threshold in either direction.
                        if (class249.field3206 * 2016619775 > client_2.field1096.field183 * 2092047677) {
                            if (deltaX > threshold || deltaX < -threshold || deltaY > threshold || deltaY < -threshold) {
                                client_2.field1087 = true;
                            }
                        }

                        if (client_2.field1096.field181 != null && client_2.field1087) {
                            class269 event = new class269();
                            event.field3498 = client_2.field1096;
                            event.field3494 = scrollX * -781602129;
                            event.field3497 = scrollY * 1399980823;
                            event.field3496 = client_2.field1096.field181;
                            class8.method77(event, 617632320);
                        }
                        return;
                    }

                    if (class249.field3206 * 2016619775 > 1) {
                        client_2.field1096 = null;
                    }
                } else if (class243.field3108 == class61.field898.field3251) {
                    if (client_2.field1087) {
                        if (client_2.field1096.field159 != null) {
                            class269 event = new class269();
                            event.field3498 = client_2.field1096;
                            event.field3494 = scrollX * -781602129;
                            event.field3497 = scrollY * 1399980823;
                            event.field3501 = client_2.field1076;
                            event.field3496 = client_2.field1096.field159;
                            class8.method77(event, 970529643);
                        }

                        if (client_2.field1076 != null && class241.method6085(client_2.field1096, 1085275424) != null) {
                            class371 packet = class260.method6536(class380.field4189, client_2.field973.field3476, (short) -1696);
                            packet.field4107.method4698(client_2.field1096.field75 * -687847695, (short) 180);
                            packet.field4107.method4698(client_2.field1076.field189 * 859772699, (short) 180);
                            packet.field4107.method4646(client_2.field1076.field75 * -687847695, (byte) -32);
                            packet.field4107.method4719(client_2.field1096.field79 * 195108551, -475971598);
                            packet.field4107.method4704(client_2.field1076.field79 * 195108551, (byte) 54);
                            packet.field4107.method4646(client_2.field1096.field189 * 859772699, (byte) -13);
                            client_2.field973.method6814(packet, 1647052522);
                        }
                    }

                    client_2.field1096 = null;
                } else {
                    client_2.field1096 = null;
                }
            }
        }
    }

    public void method1936(short dummy) {
        if (class216.field2837 != null && class216.field2837.method7007(1114405881)) {
            class216.field2837.method7013(899385218);
        }
    }

    public void method1937(class8 widget, int x, int y, int slot, int dummy) {
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        class5 mask = widget.method94(false, -1063335513);
        if (mask != null) {
            if (client_2.field1151 * 577916877 < 3) {
                graphics.vmethod4142(class65.field1207, x, y, mask.field53 * 1725211195, mask.field51 * 2021136243, 25, 25, client_2.field1010 * 1088060973, 256, mask.field52, mask.field54, (short) 383);
            } else {
                graphics.method4204(x, y, -16777216, mask.field52, mask.field54, 802481768);
            }
        }
    }

    public void method1938(int x, int y, int offsetX, int offsetY, class138 sprite, class5 mask, byte dummy) {
        int distance = offsetX * offsetX + offsetY * offsetY;
        // Targets between 65 and 300 units away get an edge arrow. Closer or farther ones fall
        // back to a plain marker.
        if (distance > 4225 && distance < 90000) {
            int angle = client_2.field1010 * 1088060973 & 0x7ff;
            int sine = class50.field785[angle];
            int cosine = class50.field782[angle];
            double theta = Math.atan2(offsetX * cosine + offsetY * sine >> 16, cosine * offsetY - offsetX * sine >> 16);
            int halfWidth = mask.field53 * 1725211195 / 2;
            double sinTheta = Math.sin(theta);
            double radius = halfWidth - 25;
            int arrowOffsetY = (int) (Math.cos(theta) * radius);
            aClient.field3670.vmethod3942(-1549716926).vmethod4135(class230.field2961, mask.field53 * 1725211195 / 2 + x - 10 + (int) (sinTheta * radius), mask.field51 * 2021136243 / 2 + y - 10 - arrowOffsetY - 10, 20, 20, 15, 15, theta, 256, -1753689949);
        } else {
            method1940(x, y, offsetX, offsetY, sprite, mask, 1746563735);
        }
    }

    public void method1939(class8 widget, int x, int y, int slot, int dummy) {
        class244.method6094((byte) 84);
        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        class5 mask = widget.method94(false, -1063335513);
        if (mask != null) {
            graphics.method4181(x, y, mask.field53 * 1725211195 + x, y + mask.field51 * 2021136243, 1861065631);
            if (client_2.field1151 * 577916877 != 2 && client_2.field1151 * 577916877 != 5) {
                // In map modes 2 and 5 the map is blanked instead of drawn.
                int cameraAngle = client_2.field1010;
                int localX = class294.field3596.field3324 * -1124178931 / 32;
                int localY = class294.field3596.field3314 * 1393210365 / 32;
                graphics.vmethod4142(class13.field299, x, y, mask.field53 * 1725211195, mask.field51 * 2021136243, localX + 48, 464 - localY, 1088060973 * cameraAngle & 0x7ff, 256, mask.field52, mask.field54, (short) 383);

                for (int i = 0; i < client_2.field1135 * -520801125; i++) {
                    int dotX = client_2.field1142[i] * 4 + 2 - class294.field3596.field3324 * -1124178931 / 32;
                    int dotY = client_2.field1138[i] * 4 + 2 - class294.field3596.field3314 * 1393210365 / 32;
                    method1940(x, y, dotX, dotY, client_2.field1144[i], mask, 651260459);
                }

                // Scans the 104 by 104 tile grid of the current plane.
                for (int tileX = 0; tileX < 104; tileX++) {
                    for (int tileY = 0; tileY < 104; tileY++) {
                        if (client_2.field1074[class119.field1574 * 344092479][tileX][tileY] != null) {
                            method1940(x, y, tileX * 4 + 2 - class294.field3596.field3324 * -1124178931 / 32, tileY * 4 + 2 - class294.field3596.field3314 * 1393210365 / 32, class4.field43[0], mask, 1682330195);
                        }
                    }
                }

                for (int i = 0; i < client_2.field983 * -352951887; i++) {
                    class260 npc = client_2.field980[client_2.field974[i]];
                    if (npc != null && npc.vmethod6539((byte) -52)) {
                        class160 definition = npc.field3405;
                        if (definition != null && definition.field1968 != null) {
                            definition = definition.method4285((byte) 63);
                        }

                        if (definition != null && definition.field1947 && definition.field1971) {
                            method1940(x, y, npc.field3324 * -1124178931 / 32 - class294.field3596.field3324 * -1124178931 / 32, npc.field3314 * 1393210365 / 32 - class294.field3596.field3314 * 1393210365 / 32, class4.field43[1], mask, 1751171012);
                        }
                    }
                }

                int playerCount = class230.field2958;
                int[] playerIndices = class230.field2957;
                for (int i = 0; i < -923415063 * playerCount; i++) {
                    class236 player = client_2.field1047[playerIndices[i]];
                    if (player != null && player.vmethod6539((byte) -15) && !player.field3025 && player != class294.field3596) {
                        int dotX = player.field3324 * -1124178931 / 32 - class294.field3596.field3324 * -1124178931 / 32;
                        int dotY = player.field3314 * 1393210365 / 32 - class294.field3596.field3314 * 1393210365 / 32;
                        // Players count as the same team only when both team values are equal and
                        // non-zero.
                        boolean sameTeam = class294.field3596.field3020 * -2032462313 != 0 && player.field3020 * -2032462313 != 0 && player.field3020 * -2032462313 == class294.field3596.field3020 * -2032462313;
                        if (player.method5917(-348036620)) {
                            method1940(x, y, dotX, dotY, class4.field43[3], mask, 2075910718);
                        } else if (sameTeam) {
                            method1940(x, y, dotX, dotY, class4.field43[4], mask, 615985501);
                        } else if (player.method5922(-1342823070)) {
                            method1940(x, y, dotX, dotY, class4.field43[5], mask, 1237419914);
                        } else {
                            method1940(x, y, dotX, dotY, class4.field43[2], mask, 871643475);
                        }
                    }
                }

                // The hint marker blinks, shown for 10 of every 20 cycles.
                if (client_2.field953 * -1189057991 != 0 && client_2.field949 * 1582754953 % 20 < 10) {
                    if (client_2.field953 * -1189057991 == 1 && client_2.field952 * -77587787 >= 0 && client_2.field952 * -77587787 < client_2.field980.length) {
                        class260 target = client_2.field980[client_2.field952 * -77587787];
                        if (target != null) {
                            method1938(x, y, target.field3324 * -1124178931 / 32 - class294.field3596.field3324 * -1124178931 / 32, target.field3314 * 1393210365 / 32 - class294.field3596.field3314 * 1393210365 / 32, class139.field1813[1], mask, (byte) -40);
                        }
                    }

                    if (client_2.field953 * -1189057991 == 2) {
                        int targetX = client_2.field964 * 190742628 - class249.field3205 * 1106503340 + 2 - class294.field3596.field3324 * -1124178931 / 32;
                        int targetY = client_2.field959 * -224207772 - class55.field852 * 1691425996 + 2 - class294.field3596.field3314 * 1393210365 / 32;
                        method1938(x, y, targetX, targetY, class139.field1813[1], mask, (byte) -102);
                    }

                    if (client_2.field953 * -1189057991 == 10 && client_2.field962 * 332851569 >= 0 && client_2.field962 * 332851569 < client_2.field1047.length) {
                        class236 target = client_2.field1047[client_2.field962 * 332851569];
                        if (target != null) {
                            method1938(x, y, target.field3324 * -1124178931 / 32 - class294.field3596.field3324 * -1124178931 / 32, target.field3314 * 1393210365 / 32 - class294.field3596.field3314 * 1393210365 / 32, class139.field1813[1], mask, (byte) -85);
                        }
                    }
                }

                if (client_2.field1134 * -802447643 != 0) {
                    int flagX = client_2.field1134 * 1085176724 + 2 - class294.field3596.field3324 * -1124178931 / 32;
                    int flagY = client_2.field1131 * 1131228556 + 2 - class294.field3596.field3314 * 1393210365 / 32;
                    method1940(x, y, flagX, flagY, class139.field1813[0], mask, 1062499728);
                }

                if (!class294.field3596.field3025) {
                    graphics.vmethod4107(mask.field53 * 1725211195 / 2 + x - 1, mask.field51 * 2021136243 / 2 + y - 1, 3, 3, 16777215, (byte) 105);
                }
            } else {
                graphics.method4204(x, y, -16777216, mask.field52, mask.field54, -1024103651);
            }

            // The minimap is redrawn every frame, so its slot is always flagged.
            client_2.field1113[slot] = true;
        }
    }

    public void method1940(int x, int y, int offsetX, int offsetY, class138 sprite, class5 mask, int dummy) {
        if (sprite == null) {
            return;
        }

        class157 graphics = aClient.field3670.vmethod3942(-1549716926);
        int angle = client_2.field1010 * 1088060973 & 0x7ff;
        int distance = offsetX * offsetX + offsetY * offsetY;
        // Markers beyond 80 units are not drawn. Between 50 and 80 they go through the masked draw
        // so they are cut to the map shape.
        if (distance <= 6400) {
            int sine = class50.field785[angle];
            int cosine = class50.field782[angle];
            int rotatedX = sine * offsetY + offsetX * cosine >> 16;
            int rotatedY = cosine * offsetY - offsetX * sine >> 16;

            if (distance > 2500) {
                graphics.vmethod4140(sprite, mask.field53 * 1725211195 / 2 + rotatedX - sprite.field1812 / 2, mask.field51 * 2021136243 / 2 - rotatedY - sprite.field1811 / 2, x, y, mask.field53 * 1725211195, mask.field51 * 2021136243, mask.field52, mask.field54, 2011995747);
            } else {
                graphics.vmethod4114(sprite, mask.field53 * 1725211195 / 2 + rotatedX + x - sprite.field1812 / 2, mask.field51 * 2021136243 / 2 + y - rotatedY - sprite.field1811 / 2, (byte) 1);
            }
        }
    }
}
