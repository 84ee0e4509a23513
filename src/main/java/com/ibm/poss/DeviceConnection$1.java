package com.ibm.poss;

// EMPTY INNER CLASS FOR CLASS ibm/poss/DeviceConnection
class DeviceConnection$1 {
}
